package de.fenbebex.eur.accounts;

/**
 * Account that a receipt is booked to; it may be an incoming account, an outgoing account or both,
 * and names its related tax accounts by number (zero or less for none).
 */
public class BookingAccount extends Account {
  
  /**
   * Both flags may be true, as for 8337 in the example, where both tax boxes then apply.
   */
  private final boolean incomingAccount;
  private final boolean outgoingAccount;
  /**
   * Zero or less means none; no check is made that these numbers exist among the tax accounts.
   */
  private final int relatedIncomingTaxAccountNumber;
  private final int relatedOutgoingTaxAccountNumber;
  
  public BookingAccount (int number, String name, boolean incomingAccount, boolean outgoingAccount,
      int relatedIncomingTaxAccountNumber, int relatedOutgoingTaxAccountNumber) {
    super(number, name);
    this.incomingAccount = incomingAccount;
    this.outgoingAccount = outgoingAccount;
    this.relatedIncomingTaxAccountNumber = relatedIncomingTaxAccountNumber;
    this.relatedOutgoingTaxAccountNumber = relatedOutgoingTaxAccountNumber;
  }
  
  public boolean isIncomingAccount () {
    return incomingAccount;
  }
  
  public boolean isOutgoingAccount () {
    return outgoingAccount;
  }
  
  public int getRelatedIncomingTaxAccountNumber () {
    return relatedIncomingTaxAccountNumber;
  }
  
  public int getRelatedOutgoingTaxAccountNumber () {
    return relatedOutgoingTaxAccountNumber;
  }
  
}
