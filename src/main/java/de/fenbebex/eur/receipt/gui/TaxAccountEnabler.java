/*
 * Keeps the incoming and outgoing tax account combo boxes consistent with the selected booking
 * account and with each other. Choosing a booking account enables the tax box that matches its
 * direction, clears and disables the other, and can preselect the account's related tax accounts.
 * Choosing a tax account that allows double tax enables the opposite box; otherwise the opposite
 * box is cleared and disabled. The constructor wires all three listeners, and they share the
 * suspended flag and the last booking account handled, so callers can mute reactions while filling
 * the inputs and then call init.
 */
package de.fenbebex.eur.receipt.gui;

import de.fenbebex.eur.accounts.Account;
import de.fenbebex.eur.accounts.BookingAccount;
import de.fenbebex.eur.accounts.TaxAccount;
import de.fenbebex.eur.accounts.gui.AccountComboBox;
import de.fenbebex.guitools.events.ItemEvents;

public class TaxAccountEnabler {
  
  private final AccountComboBox<BookingAccount> bookingAccountInput;
  private final AccountComboBox<TaxAccount> taxAccountIncomingInput;
  private final AccountComboBox<TaxAccount> taxAccountOutgoingInput;
  
  /**
   * While true, every selection handler returns at once; it is changed only through setSuspended.
   */
  private boolean suspended;
  
  /**
   * Booking account last handled by bookingAccountSelected; selecting an equal account again is
   * ignored, so the tax boxes are not reset a second time. setSuspended clears it.
   */
  private BookingAccount previousBookingAccount;
  
  public TaxAccountEnabler (AccountComboBox<BookingAccount> bookingAccountInput,
      AccountComboBox<TaxAccount> taxAccountIncomingInput,
      AccountComboBox<TaxAccount> taxAccountOutgoingInput) {
    this.bookingAccountInput = bookingAccountInput;
    this.taxAccountIncomingInput = taxAccountIncomingInput;
    this.taxAccountOutgoingInput = taxAccountOutgoingInput;
    ItemEvents.onItemSelected(bookingAccountInput, e -> bookingAccountSelected(true));
    ItemEvents.onItemSelected(taxAccountIncomingInput, e -> taxAccountIncomingSelected());
    ItemEvents.onItemSelected(taxAccountOutgoingInput, e -> taxAccountOutgoingSelected());
    init(true);
  }
  
  /**
   * Re-evaluates the current booking account. With selectTaxAccounts false, the box that stays
   * enabled keeps its selection and no related accounts are filled in. It does nothing if the
   * account equals the one last handled, so call it after setSuspended(false), which clears that
   * record.
   */
  public void init (boolean selectTaxAccounts) {
    bookingAccountSelected(selectTaxAccounts);
  }
  
  private void bookingAccountSelected (boolean selectTaxAccounts) {
    if (suspended) {return;}
    BookingAccount bookingAccount = bookingAccountInput.getSelectedAccount();
    if (Account.accountsEqual(bookingAccount, previousBookingAccount)) {return;}
    previousBookingAccount = bookingAccount;
    // With no booking account, both tax boxes go back to index 0 and are disabled.
    if (bookingAccount == null) {
      taxAccountIncomingInput.setSelectedIndex(0);
      taxAccountIncomingInput.setEnabled(false);
      taxAccountOutgoingInput.setSelectedIndex(0);
      taxAccountOutgoingInput.setEnabled(false);
    } else {
      // An account can be both incoming and outgoing; then both blocks run and the outgoing block
      // decides which box ends up enabled.
      if (bookingAccount.isIncomingAccount()) {
        taxAccountIncomingInput.setEnabled(true);
        if (selectTaxAccounts) {taxAccountOutgoingInput.setSelectedIndex(0);}
        taxAccountOutgoingInput.setEnabled(false);
        // This runs before preselecting, so an already selected incoming tax account that allows
        // double tax re-enables the outgoing box; setRelatedOutgoingTaxAccount fills that box only
        // if it is enabled at this point.
        taxAccountIncomingSelected();
        if (selectTaxAccounts) {
          setRelatedIncomingTaxAccount(bookingAccount);
          setRelatedOutgoingTaxAccount(bookingAccount);
        }
      }
      if (bookingAccount.isOutgoingAccount()) {
        taxAccountOutgoingInput.setEnabled(true);
        if (selectTaxAccounts) {taxAccountIncomingInput.setSelectedIndex(0);}
        taxAccountIncomingInput.setEnabled(false);
        taxAccountOutgoingSelected();
        if (selectTaxAccounts) {
          setRelatedOutgoingTaxAccount(bookingAccount);
          setRelatedIncomingTaxAccount(bookingAccount);
        }
      }
    }
  }
  
  private void enableTaxAccountsBasedOnBookingAccount () {
    // Acts only while at least one tax box is enabled. Unlike bookingAccountSelected, it changes
    // selections only when no booking account is selected.
    if (!taxAccountIncomingInput.isEnabled() && !taxAccountOutgoingInput.isEnabled()) {return;}
    BookingAccount bookingAccount = bookingAccountInput.getSelectedAccount();
    if (bookingAccount == null) {
      taxAccountIncomingInput.setSelectedIndex(0);
      taxAccountIncomingInput.setEnabled(false);
      taxAccountOutgoingInput.setSelectedIndex(0);
      taxAccountOutgoingInput.setEnabled(false);
    } else {
      if (bookingAccount.isIncomingAccount()) {
        taxAccountIncomingInput.setEnabled(true);
        taxAccountOutgoingInput.setEnabled(false);
      }
      if (bookingAccount.isOutgoingAccount()) {
        taxAccountOutgoingInput.setEnabled(true);
        taxAccountIncomingInput.setEnabled(false);
      }
    }
  }
  
  /**
   * A related account number of 0 or below means there is none, and a disabled box is never
   * filled.
   */
  private void setRelatedIncomingTaxAccount (BookingAccount bookingAccount) {
    if (bookingAccount.getRelatedIncomingTaxAccountNumber() > 0
        && taxAccountIncomingInput.isEnabled()) {
      taxAccountIncomingInput.setSelectedAccount(bookingAccount.getRelatedIncomingTaxAccountNumber());
    }
  }
  
  private void setRelatedOutgoingTaxAccount (BookingAccount bookingAccount) {
    if (bookingAccount.getRelatedOutgoingTaxAccountNumber() > 0
        && taxAccountOutgoingInput.isEnabled()) {
      taxAccountOutgoingInput.setSelectedAccount(bookingAccount.getRelatedOutgoingTaxAccountNumber());
    }
  }
  
  /**
   * A selected incoming tax account decides the outgoing box: if double tax is allowed the box is
   * enabled, otherwise it is reset to index 0 and disabled. When neither box has a selection,
   * enablement falls back to the booking account's direction.
   */
  private void taxAccountIncomingSelected () {
    if (suspended) {return;}
    TaxAccount taxAccountSelected = taxAccountIncomingInput.getSelectedAccount();
    if (taxAccountSelected != null) {
      if (taxAccountSelected.isDoubleTaxAllowed()) {
        taxAccountOutgoingInput.setEnabled(true);
      } else {
        taxAccountOutgoingInput.setSelectedIndex(0);
        taxAccountOutgoingInput.setEnabled(false);
      }
    } else if (taxAccountOutgoingInput.getSelectedAccount() == null) {
      enableTaxAccountsBasedOnBookingAccount();
    }
  }
  
  /**
   * Mirror of taxAccountIncomingSelected, with the roles of the two boxes swapped.
   */
  private void taxAccountOutgoingSelected () {
    if (suspended) {return;}
    TaxAccount taxAccountSelected = taxAccountOutgoingInput.getSelectedAccount();
    if (taxAccountSelected != null) {
      if (taxAccountSelected.isDoubleTaxAllowed()) {
        taxAccountIncomingInput.setEnabled(true);
      } else {
        taxAccountIncomingInput.setSelectedIndex(0);
        taxAccountIncomingInput.setEnabled(false);
      }
    } else if (taxAccountIncomingInput.getSelectedAccount() == null) {
      enableTaxAccountsBasedOnBookingAccount();
    }
  }
  
  /**
   * Clearing the remembered booking account makes the next bookingAccountSelected call run in
   * full, even if the same account is still selected.
   */
  public void setSuspended (boolean suspended) {
    this.suspended = suspended;
    previousBookingAccount = null;
  }

}
