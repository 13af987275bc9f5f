package de.fenbebex.eur.accounts.gui;

import de.fenbebex.eur.accounts.Account;

import java.util.List;

import javax.swing.JComboBox;

/**
 * Combo box of accounts whose first entry, selected at the start, is empty and means no account.
 */
public class AccountComboBox<T extends Account> extends JComboBox<T> {
  
  public AccountComboBox (List<T> accounts) {
    // The null entry comes first and stays selected, so the box starts with no account.
    addItem(null);
    for (T account : accounts) {
      addItem(account);
    }
  }
  
  /**
   * Returns the selected account, or null for the empty entry.
   */
  @SuppressWarnings("unchecked")
  public T getSelectedAccount () {
    // The cast holds as long as only null and T items are added.
    return (T) getSelectedItem();
  }
  
  /**
   * Selects the account with this number; changes nothing when no account has it.
   */
  public void setSelectedAccount (int accountNumber) {
    // Starts at 1 to skip the null entry, whose getNumber call would throw.
    for (int i = 1; i < getItemCount(); i++) {
      if (getItemAt(i).getNumber() == accountNumber) {
        setSelectedIndex(i);
        return;
      }
    }
  }
  
}
