/*
 * Drives StandardDialog through real modal showings. A driver thread waits until the dialog is
 * showing and then runs each step on the event thread, because setVisible(true) blocks until the
 * dialog is hidden. TextPanel writes its lifecycle calls to the shared log, so the tests can
 * compare which open, save and dispose calls happened and in what order. The tests cover
 * validation on OK, tab titles, three ways to cancel, the created OK-only dialog and dispose.
 */
package de.fenbebex.guitools.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Runs under a display (xvfb-run -a); the dialogs are shown modally and answered on the event
 * thread.
 */
class StandardDialogTest {
  
  /**
   * TextPanel is an inner class, so every panel of a test writes to this one per-test list.
   */
  private final List<String> log = new ArrayList<>();
  
  private class TextPanel implements StandardDialogPanel {
    
    private final String title;
    private final JTextField field;
    /**
     * Tests set this to false so that mayBeCancelled vetoes a cancel.
     */
    private boolean cancellable = true;
    private StandardDialog owner;
    private Action okAction;
    
    TextPanel (String title, String text) {
      this.title = title;
      field = new JTextField(text, 20);
    }
    
    @Override
    public void setFrame (StandardDialog owner) {this.owner = owner;}
    @Override
    public void dialogOpens () {log.add(title + " opens");}
    @Override
    public void saveDialogData () {log.add(title + " saved");}
    /**
     * A panel is valid only with non-empty text, and the OK test depends on this through its empty
     * Address panel.
     */
    @Override
    public boolean inputValid () {return !field.getText().isEmpty();}
    @Override
    public Component getComponent () {return field;}
    @Override
    public String getTitle () {return title;}
    @Override
    public void setOkAction (Action okAction) {this.okAction = okAction;}
    @Override
    public boolean mayBeCancelled () {return cancellable;}
    @Override
    public void dispose () {log.add(title + " disposed");}
    
  }
  
  /**
   * Shows the dialog modally and runs the steps on the event thread while it is shown; hides it
   * afterwards if no step did.
   */
  private static void showAndRun (StandardDialog dialog, Runnable... steps) throws Exception {
    // Carries a failure from the driver thread to the test thread, which reads it after join.
    AtomicReference<Throwable> failure = new AtomicReference<>();
    Thread driver = new Thread(() -> {
      try {
        // Polls every 10 ms, because steps may only run once the modal dialog is really showing.
        while (!dialog.isShowing()) {Thread.sleep(10);}
        for (Runnable step : steps) {SwingUtilities.invokeAndWait(step);}
      } catch (Exception e) {
        // invokeAndWait wraps an exception from a step, so the cause is unwrapped to report the
        // assertion failure itself.
        failure.set(e.getCause() != null ? e.getCause() : e);
      } finally {
        // Hides the dialog even after a failure, so that the blocked setVisible(true) returns and
        // join does not hang.
        SwingUtilities.invokeLater(() -> {if (dialog.isVisible()) {dialog.setVisible(false);}});
      }
    });
    driver.start();
    // Returns only when the modal dialog is hidden, by a step or by the finally block.
    SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
    driver.join();
    if (failure.get() != null) {throw new AssertionError(failure.get());}
  }
  
  /**
   * Searches depth first and returns the first match. A non-null text is compared as a JButton's
   * text, and a null text matches any component of the type.
   */
  private static <T extends Component> T find (Container container, Class<T> type, String text) {
    for (Component c : container.getComponents()) {
      if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText()))) {
        return type.cast(c);
      }
      if (c instanceof Container) {
        T found = find((Container) c, type, text);
        if (found != null) {return found;}
      }
    }
    return null;
  }
  
  private static Runnable click (StandardDialog dialog, String text) {
    // The button is looked up when the step runs on the event thread, not when the Runnable is
    // built.
    return () -> find(dialog.getContentPane(), JButton.class, text).doClick();
  }
  
  private static List<String> tabTitles (StandardDialog dialog) {
    dialog.setVisible(false);
    // Takes the first JTabbedPane in the content pane and disposes the dialog once its titles are
    // read.
    JTabbedPane tabs = find(dialog.getContentPane(), JTabbedPane.class, null);
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < tabs.getTabCount(); i++) {titles.add(tabs.getTitleAt(i));}
    dialog.dispose();
    return titles;
  }
  
  @Test
  void ok_saves_every_panel_only_when_all_are_valid () throws Exception {
    TextPanel general = new TextPanel("General", "Office supplies");
    // Address starts empty, so the first OK is refused: the dialog stays visible and nothing is
    // saved.
    TextPanel address = new TextPanel("Address", "");
    StandardDialog dialog = new StandardDialog(null, "Receipt");
    dialog.addPanel(general);
    dialog.addPanel(address);
    showAndRun(dialog, click(dialog, "OK"), () -> {
      assertTrue(dialog.isVisible());
      // Showing the dialog called dialogOpens once for each panel, in the order they were added.
      assertEquals(List.of("General opens", "Address opens"), log);
      address.field.setText("Main Street 1");
    }, click(dialog, "OK"), () -> assertFalse(dialog.isVisible()));
    // Saving happens only on the accepted OK, again in the order the panels were added.
    assertEquals(List.of("General opens", "Address opens", "General saved", "Address saved"), log);
    assertEquals(StandardDialog.Result.OK_RESULT, dialog.getResult());
    assertTrue(dialog.isConfirmed());
    for (TextPanel panel : List.of(general, address)) {
      assertSame(dialog, panel.owner);
      // Each panel received the dialog through setFrame and the OK button's own Action through
      // setOkAction.
      assertSame(find(dialog.getContentPane(), JButton.class, "OK").getAction(), panel.okAction);
    }
    dialog.dispose();
  }
  
  @Test
  void tabs_are_titled_by_panels_and_new_tab_markers () {
    StandardDialog tabbed = new StandardDialog(null, "Receipt");
    // In the tabbed arrangement each panel gets a tab named by its getTitle, and the "More" marker
    // adds no tab. In the default arrangement General and Notes share the first tab, and the
    // marker starts a tab titled "More" for Address.
    tabbed.setArrangement(StandardDialog.Arrangement.ARRANGE_TABBED);
    tabbed.addPanel(new TextPanel("General", ""));
    tabbed.startNewTab("More");
    tabbed.addPanel(new TextPanel("Address", ""));
    assertEquals(List.of("General", "Address"), tabTitles(tabbed));
    StandardDialog stacked = new StandardDialog(null, "Receipt");
    stacked.addPanel(new TextPanel("General", ""));
    stacked.addPanel(new TextPanel("Notes", ""));
    stacked.startNewTab("More");
    stacked.addPanel(new TextPanel("Address", ""));
    assertEquals(List.of("General", "More"), tabTitles(stacked));
  }
  
  @Test
  void cancel_escape_and_close_box_ask_panels_and_strategy () throws Exception {
    // The same check runs for the Cancel button, the Escape key and the window's close box.
    for (String way : List.of("Cancel", "Escape", "close box")) {
      log.clear();
      TextPanel panel = new TextPanel("General", "Office supplies");
      panel.cancellable = false;
      StandardDialog dialog = new StandardDialog(null, "Receipt", panel);
      boolean[] confirm = {false};
      dialog.setCancelStrategy(parent -> confirm[0]);
      // Escape is sent as a key press to the text field, and the close box as a WINDOW_CLOSING
      // event to the dialog.
      Runnable cancel = way.equals("Cancel") ? click(dialog, "Cancel")
          : way.equals("Escape") ? () -> panel.field.dispatchEvent(new KeyEvent(panel.field,
              KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE,
              KeyEvent.CHAR_UNDEFINED))
          : () -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
      // The first try is vetoed by the panel and the second by the strategy returning false. Only
      // the third, with both agreeing, hides the dialog.
      showAndRun(dialog, cancel, () -> assertTrue(dialog.isVisible(), way),
          () -> panel.cancellable = true, cancel, () -> assertTrue(dialog.isVisible(), way),
          () -> confirm[0] = true, cancel, () -> assertFalse(dialog.isVisible(), way));
      assertEquals(StandardDialog.Result.CANCEL_RESULT, dialog.getResult());
      assertTrue(dialog.isCancelled());
      // A cancel saves nothing, so the log holds only the open.
      assertEquals(List.of("General opens"), log);
      dialog.dispose();
    }
  }
  
  @Test
  void created_dialog_shows_the_component_with_ok_only () throws Exception {
    JLabel contents = new JLabel("Total: 12.50");
    // The plain label is wrapped without a StandardDialogPanel, and BUTTONS_OK gives no Cancel
    // button, so find returns null for it.
    StandardDialog dialog = StandardDialog.createStandardDialog(null, "Note",
        StandardDialog.Buttons.BUTTONS_OK, contents);
    showAndRun(dialog, () -> {
      assertSame(dialog, SwingUtilities.getWindowAncestor(contents));
      assertTrue(contents.isShowing());
      assertNull(find(dialog.getContentPane(), JButton.class, "Cancel"));
    }, click(dialog, "OK"));
    assertTrue(dialog.isConfirmed());
    dialog.dispose();
  }
  
  @Test
  void dispose_disposes_every_panel () {
    // The dialog is never shown, so the log holds only the dispose calls, one per panel in the
    // order they were added.
    StandardDialog dialog = new StandardDialog(null, "Receipt", new TextPanel("General", ""));
    dialog.addPanel(new TextPanel("Address", ""));
    dialog.dispose();
    assertEquals(List.of("General disposed", "Address disposed"), log);
  }
  
}
