package de.fenbebex.eur.accounts;

/**
 * Base of booking and tax accounts: an account number and a name.
 */
public abstract class Account {
  
  private final int number;
  private final String name;
  
  protected Account (int number, String name) {
    this.number = number;
    this.name = name;
  }
  
  public int getNumber () {
    return number;
  }
  
  /**
   * Null equals nothing, not even null, so a caller comparing with a cleared previous account
   * always handles the current one.
   */
  public static boolean accountsEqual (Account a, Account b) {
    // Compares numbers only, so the names of the two accounts play no part.
    return a != null && b != null && a.number == b.number;
  }
  
  @Override
  public String toString () {
    return number + " " + name;
  }
  
}
