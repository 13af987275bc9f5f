/*
 * Checks that TaxAccountEnabler enables the incoming and outgoing tax boxes and preselects
 * accounts in them from the booking account's flags and related tax numbers. A tax account that
 * allows double tax opens the other box, and suspension followed by init either keeps the manual
 * choices or reselects them. JUnit Jupiter makes a new instance for each test, so every test
 * starts with fresh boxes in their initial state.
 */
package de.fenbebex.eur.receipt.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.fenbebex.eur.accounts.BookingAccount;
import de.fenbebex.eur.accounts.TaxAccount;
import de.fenbebex.eur.accounts.gui.AccountComboBox;

import java.util.List;

import org.junit.jupiter.api.Test;

class TaxAccountEnablerTest {
  
  private final TaxAccount inputTax = new TaxAccount(1571, "Input tax", false);
  private final TaxAccount inputTaxReverse = new TaxAccount(1577, "Input tax reverse charge", true);
  private final TaxAccount outputTax = new TaxAccount(1776, "Output tax", false);
  private final TaxAccount outputTaxReverse = new TaxAccount(1787, "Output tax reverse charge", true);
  private final List<TaxAccount> taxAccounts =
      List.of(inputTax, inputTaxReverse, outputTax, outputTaxReverse);
  
  /**
   * The four booking accounts cover these cases: incoming only with 1571, outgoing only with 1776,
   * incoming with no related tax (0, 0), and outgoing naming two double-tax accounts.
   */
  private final AccountComboBox<BookingAccount> booking = new AccountComboBox<>(List.of(
      new BookingAccount(3400, "Goods", true, false, 1571, 0),
      new BookingAccount(8400, "Revenue", false, true, 0, 1776),
      new BookingAccount(4910, "Postage", true, false, 0, 0),
      new BookingAccount(8337, "Reverse charge services", false, true, 1577, 1787)));
  private final AccountComboBox<TaxAccount> incoming = new AccountComboBox<>(taxAccounts);
  private final AccountComboBox<TaxAccount> outgoing = new AccountComboBox<>(taxAccounts);
  
  /**
   * Account does not override equals, so the selection must be the very instance from taxAccounts,
   * which the boxes hold.
   */
  private void assertBox (AccountComboBox<TaxAccount> box, boolean enabled, TaxAccount selected) {
    assertEquals(enabled, box.isEnabled());
    assertEquals(selected, box.getSelectedAccount());
  }
  
  @Test
  void tax_boxes_follow_the_booking_account () {
    new TaxAccountEnabler(booking, incoming, outgoing);
    assertBox(incoming, false, null);
    assertBox(outgoing, false, null);
    // 3400 is an incoming account whose related incoming number is 1571, so inputTax is selected,
    // while the outgoing box stays closed and empty.
    booking.setSelectedAccount(3400);
    assertBox(incoming, true, inputTax);
    assertBox(outgoing, false, null);
    booking.setSelectedAccount(8400);
    assertBox(incoming, false, null);
    assertBox(outgoing, true, outputTax);
    // Index 0 is the empty entry, and choosing it closes and clears both tax boxes.
    booking.setSelectedIndex(0);
    assertBox(incoming, false, null);
    assertBox(outgoing, false, null);
  }
  
  @Test
  void related_accounts_zero_selects_nothing_and_double_tax_keeps_both () {
    new TaxAccountEnabler(booking, incoming, outgoing);
    // With a related number of 0 the incoming box opens, but nothing is selected in it.
    booking.setSelectedAccount(4910);
    assertBox(incoming, true, null);
    assertBox(outgoing, false, null);
    // 8337 is flagged outgoing only, yet both boxes open and are filled, because its related
    // incoming account 1577 allows double tax.
    booking.setSelectedAccount(8337);
    assertBox(incoming, true, inputTaxReverse);
    assertBox(outgoing, true, outputTaxReverse);
  }
  
  @Test
  void double_tax_decides_the_other_box_and_emptying_restores_the_booking_state () {
    new TaxAccountEnabler(booking, incoming, outgoing);
    booking.setSelectedAccount(3400);
    // Choosing a double-tax account on an incoming-only booking opens the outgoing box empty.
    // Going back to plain inputTax closes it and clears outputTaxReverse again.
    incoming.setSelectedItem(inputTaxReverse);
    assertBox(outgoing, true, null);
    outgoing.setSelectedItem(outputTaxReverse);
    incoming.setSelectedItem(inputTax);
    assertBox(outgoing, false, null);
    incoming.setSelectedItem(inputTaxReverse);
    // Emptying the incoming box returns to the state of booking account 3400: incoming open and
    // empty, outgoing closed.
    incoming.setSelectedIndex(0);
    assertBox(incoming, true, null);
    assertBox(outgoing, false, null);
  }
  
  @Test
  void init_after_suspend_keeps_or_reselects_tax_accounts () {
    TaxAccountEnabler enabler = new TaxAccountEnabler(booking, incoming, outgoing);
    // While suspended, selections do not drive the boxes, so incoming stays disabled. init(false)
    // keeps the manual double-tax picks and opens both boxes, while init(true) reselects from the
    // booking account.
    enabler.setSuspended(true);
    booking.setSelectedAccount(3400);
    incoming.setSelectedItem(inputTaxReverse);
    outgoing.setSelectedItem(outputTaxReverse);
    assertFalse(incoming.isEnabled());
    enabler.setSuspended(false);
    enabler.init(false);
    assertBox(incoming, true, inputTaxReverse);
    assertBox(outgoing, true, outputTaxReverse);
    enabler.setSuspended(true);
    enabler.setSuspended(false);
    enabler.init(true);
    assertBox(incoming, true, inputTax);
    assertBox(outgoing, false, null);
  }
  
}
