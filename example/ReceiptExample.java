/*
 * Builds a receipt dialog on the Swing event thread with one booking box and two tax boxes, and
 * links them through a TaxAccountEnabler. The booking accounts name their related tax accounts by
 * number, and zero means none. A StandardDialog with OK and Cancel wraps the panel. Once
 * setVisible returns, the result and the three selections are printed and the dialog is disposed.
 */
import de.fenbebex.eur.accounts.BookingAccount;
import de.fenbebex.eur.accounts.TaxAccount;
import de.fenbebex.eur.accounts.gui.AccountComboBox;
import de.fenbebex.eur.receipt.gui.TaxAccountEnabler;
import de.fenbebex.guitools.dialogs.StandardDialog;

import java.awt.GridLayout;
import java.util.List;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Example of a calling program: a receipt dialog whose tax account boxes follow its booking
 * account. Run against the built classes: java -cp target/classes example/ReceiptExample.java
 */
public class ReceiptExample {
  
  public static void main (String[] args) {
    // invokeLater runs showReceipt on the event dispatch thread, where Swing components are meant
    // to be created and used.
    SwingUtilities.invokeLater(ReceiptExample::showReceipt);
  }
  
  private static void showReceipt () {
    // One list feeds both tax boxes, and each box puts its own empty entry in front of it. The two
    // reverse charge accounts allow double tax, and 8337 names both of them (1577, 1787) as its
    // related accounts.
    List<TaxAccount> taxAccounts = List.of(
        new TaxAccount(1571, "Input tax 7%", false),
        new TaxAccount(1576, "Input tax 19%", false),
        new TaxAccount(1577, "Input tax reverse charge", true),
        new TaxAccount(1771, "Output tax 7%", false),
        new TaxAccount(1776, "Output tax 19%", false),
        new TaxAccount(1787, "Output tax reverse charge", true));
    AccountComboBox<BookingAccount> booking = new AccountComboBox<>(List.of(
        new BookingAccount(3400, "Goods", true, false, 1576, 0),
        new BookingAccount(4910, "Postage", true, false, 0, 0),
        new BookingAccount(4930, "Books", true, false, 1571, 0),
        new BookingAccount(8300, "Revenue 7%", false, true, 0, 1771),
        new BookingAccount(8400, "Revenue 19%", false, true, 0, 1776),
        new BookingAccount(8337, "Reverse charge services", false, true, 1577, 1787)));
    AccountComboBox<TaxAccount> incoming = new AccountComboBox<>(taxAccounts);
    AccountComboBox<TaxAccount> outgoing = new AccountComboBox<>(taxAccounts);
    // Created only after all three boxes are filled. The tests show that the tax boxes then start
    // disabled and empty and follow each later booking selection.
    new TaxAccountEnabler(booking, incoming, outgoing);
    
    // Three rows and two columns with a 10 px horizontal and a 5 px vertical gap. Components fill
    // the grid row by row, so each label lands beside its box.
    JPanel panel = new JPanel(new GridLayout(3, 2, 10, 5));
    panel.add(new JLabel("Booking account"));
    panel.add(booking);
    panel.add(new JLabel("Incoming tax"));
    panel.add(incoming);
    panel.add(new JLabel("Outgoing tax"));
    panel.add(outgoing);
    
    StandardDialog dialog = StandardDialog.createStandardDialog(null, "Receipt",
        StandardDialog.Buttons.BUTTONS_OK_CANCEL, panel);
    dialog.setVisible(true);
    System.out.println(dialog.getResult());
    // The "none" default covers the empty entry, for which getSelectedAccount returns null. An
    // account prints as number and name, for example "3400 Goods".
    System.out.println("Booking account: " + Objects.toString(booking.getSelectedAccount(), "none"));
    System.out.println("Incoming tax: " + Objects.toString(incoming.getSelectedAccount(), "none"));
    System.out.println("Outgoing tax: " + Objects.toString(outgoing.getSelectedAccount(), "none"));
    dialog.dispose();
  }
  
}
