package de.fenbebex.eur.accounts;

/**
 * Incoming or outgoing tax account; one that allows double tax may be chosen together with a tax
 * account of the other kind.
 */
public class TaxAccount extends Account {
  
  /**
   * The tests show that choosing such an account in one tax box enables the other box.
   */
  private final boolean doubleTaxAllowed;
  
  public TaxAccount (int number, String name, boolean doubleTaxAllowed) {
    super(number, name);
    this.doubleTaxAllowed = doubleTaxAllowed;
  }
  
  public boolean isDoubleTaxAllowed () {
    return doubleTaxAllowed;
  }
  
}
