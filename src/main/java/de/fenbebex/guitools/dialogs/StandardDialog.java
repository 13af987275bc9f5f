/*
 * Builds a modal dialog that shows a list of StandardDialogPanel instances above an OK button and
 * an optional Cancel button. Panels come from the constructors, addPanel and startNewTab, and the
 * layout is built once, on the first setVisible call: one stack, a stack split into tabs by
 * startNewTab markers, or one tab per panel. OK validates every panel, saves each, records
 * OK_RESULT and hides the dialog. Cancel, the window close button and Escape all go through
 * closeDialog, which any panel or the cancel strategy can veto. Because the dialog is modal,
 * callers read getResult after setVisible(true) returns.
 */
package de.fenbebex.guitools.dialogs;

import de.fenbebex.guitools.GuiTools;
import de.fenbebex.guitools.StandardButtonLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class StandardDialog extends JDialog {
  
  public static enum Result {
    OK_RESULT, CANCEL_RESULT;
    
    public boolean isConfirmed () {
      if (this == OK_RESULT) {
        return true;
      } else {
        return false;
      }
    }
    
    public boolean isCancelled () {
      if (this == CANCEL_RESULT) {
        return true;
      } else {
        return false;
      }
    }
  }
  
  public static enum Buttons {BUTTONS_OK_CANCEL, BUTTONS_OK}
  
  public static enum Arrangement {
    ARRANGE_STACKED, ARRANGE_TABBED;
    
    public boolean isStacked () {
      if (this == ARRANGE_STACKED) {
        return true;
      } else {
        return false;
      }
    }
    
    public boolean isTabbed () {
      if (this == ARRANGE_TABBED) {
        return true;
      } else {
        return false;
      }
    }
  }
  
  /**
   * Marker that startNewTab puts into the panel list; only its title is used. Its component is
   * null, so the layout must skip it, as both tab-building branches of setVisible do.
   */
  private static class StartNewTabPanel implements StandardDialogPanel {

    private final String title;
    
    public StartNewTabPanel (String title) {
      this.title = title;
    }
    
    @Override
    public void dialogOpens () {}

    @Override
    public void saveDialogData () {}

    @Override
    public Component getComponent () {
      return null;
    }

    @Override
    public String getTitle () {
      return title;
    }

    @Override
    public void setOkAction (Action okAction) {}

    @Override
    public void dispose () {}

    @Override
    public boolean mayBeCancelled() {
      return true;
    }
    
  }
  
  /**
   * Panels in display order, mixed with startNewTab markers. Panels added after the first
   * setVisible still get the OK action and dialogOpens calls, but they are not placed in the
   * layout, which is built only once.
   */
  private final List<StandardDialogPanel> panels = new ArrayList<>();
  private JButton okButton;
  private Action okAction;
  private Arrangement arrangement = Arrangement.ARRANGE_STACKED;
  private Buttons buttons = Buttons.BUTTONS_OK_CANCEL;
  /**
   * Starts as cancelled, so closing without OK reports cancellation; the OK action, the Escape
   * handler and setDialogResult write it.
   */
  private Result result = Result.CANCEL_RESULT;
  private boolean dialogSetupDone;
  
  /**
   * Set by startNewTab; it makes the stacked arrangement split its panels into tabs.
   */
  private boolean stackedArrangementUsesTabs;
  
  private Window parent;
  
  private DialogCancelStrategy cancelStrategy;
  
  public StandardDialog (Window parent, String title) {
    this(parent, title, Buttons.BUTTONS_OK_CANCEL);
  }
  
  public StandardDialog (Window parent, String title, Buttons buttons) {
    super(parent, title);
    this.parent = parent;
    setModal(true);
    this.buttons = buttons;
    createComponentTree();
    addCancelByEscapeKey();
    // okButton exists only after createComponentTree, so this must come after it; Enter then
    // triggers the OK action.
    getRootPane().setDefaultButton(okButton);
  }
  
  public StandardDialog (Window parent, String title, StandardDialogPanel panel) {
    this(parent, title);
    panels.add(panel);
  }
  
  public StandardDialog (Window parent, String title, Buttons buttons, StandardDialogPanel panel) {
    this(parent, title, buttons);
    panels.add(panel);
  }
  
  public StandardDialog (Frame parent, String title, List<StandardDialogPanel> panels) {
    this(parent, title);
    this.panels.addAll(panels);
  }
  
  public StandardDialog (Frame parent, String title, Buttons buttons, List<StandardDialogPanel> panels) {
    this(parent, title, buttons);
    this.panels.addAll(panels);
  }
  
  /**
   * Wraps any component as a single panel that always allows cancelling and whose title matches
   * the dialog title.
   */
  public static StandardDialog createStandardDialog (Window parent, String title,
      Buttons buttons, Component contents) {
    StandardDialogPanel sdp = new StandardDialogPanel() {

      @Override
      public void dialogOpens () {
      }

      @Override
      public void saveDialogData () {
      }

      @Override
      public Component getComponent () {
        return contents;
      }

      @Override
      public String getTitle () {
        return title;
      }

      @Override
      public void setOkAction (Action okAction) {
      }

      @Override
      public void dispose () {
      }

      @Override
      public boolean mayBeCancelled() {
        return true;
      }
      
    };
    return new StandardDialog (parent, title, buttons, sdp);
  }
  
  private void createComponentTree () {
    // The vertical gap of 10 separates the panel area from the button row at the south.
    setLayout(new BorderLayout(0, 10));
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    
    okAction = new AbstractAction(StandardButtonLabel.OK.toString()) {

      @Override
      public void actionPerformed (ActionEvent e) {
        
        // Every panel is validated before any of them saves, so one invalid panel keeps the dialog
        // open with nothing saved.
        for (StandardDialogPanel sdp : panels) {
          if (!sdp.inputValid()) {
            return;
          }
        }
        for (StandardDialogPanel sdp : panels) {
          sdp.saveDialogData();
        }
        result = Result.OK_RESULT;
        // Goes through the overridden setVisible; with false it only passes the OK action and
        // owner to the panels again, because the layout already exists.
        setVisible(false);
      }
      
    };
    okButton = new JButton(okAction);
    buttonPanel.add(okButton);
    if (buttons == Buttons.BUTTONS_OK_CANCEL) {
      buttonPanel.add(new JButton(
        new AbstractAction(StandardButtonLabel.CANCEL.toString()) {

          @Override
          public void actionPerformed (ActionEvent e) {
            closeDialog();
          }
          
        }));
    }
    add(BorderLayout.SOUTH, buttonPanel);
    // Closing through the window frame is routed to closeDialog, so it faces the same vetoes as
    // Cancel.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosing (WindowEvent e) {
        closeDialog();
      }
      
    });
  }
  
  public Arrangement getArrangement () {
    return arrangement;
  }
  
  public void setArrangement (Arrangement arrangement) {
    // A null argument is ignored and the previous arrangement kept.
    if (arrangement != null) {this.arrangement = arrangement;}
  }
  
  public void addPanel (StandardDialogPanel panel) {
    panels.add(panel);
  }
  
  /**
   * Adds a marker rather than a component: in the stacked arrangement, the panels after it go into
   * a new tab with this title; the tabbed arrangement skips markers.
   */
  public void startNewTab (String title) {
    panels.add(new StartNewTabPanel(title));
    stackedArrangementUsesTabs = true;
  }
  
  @Override
  public void setVisible (boolean visibility) {
    // Runs on every call, hiding included, so each panel holds the current OK action and owner.
    for (StandardDialogPanel sdp : panels) {
      sdp.setOkAction(okAction);
      sdp.setFrame(this);
    }
    if (!dialogSetupDone) {
      if (arrangement == Arrangement.ARRANGE_STACKED) {
        if (stackedArrangementUsesTabs) {
          JTabbedPane tabbedPane = new JTabbedPane();
          tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
          GridBagLayout gbl = new GridBagLayout();
          JPanel currentPanelStack = new JPanel(gbl);
          // y counts rows in the current tab's stack; 0 means the tab has no panels yet.
          int y = 0;
          // Null until a startNewTab marker sets it, so a stack without a leading startNewTab
          // takes its first panel's title for the first tab.
          String title = null;
          for (StandardDialogPanel sdp : panels) {
            if (sdp instanceof StartNewTabPanel) {
              // A marker closes the current tab only if that tab holds panels, so a leading marker
              // or two markers in a row create no empty tab. For example, [A, marker X, B, C]
              // gives a tab titled with A's title that holds A, then a tab X that holds B and C,
              // each closed by a glue row.
              if (y > 0) {
                GuiTools.addComponent(currentPanelStack, gbl, Box.createGlue(), 0, y++, 1, 1, 1, 1);
                tabbedPane.addTab(title, currentPanelStack);
                gbl = new GridBagLayout();
                currentPanelStack = new JPanel(gbl);
                y = 0;
              }
              title = sdp.getTitle();
            } else {
              GuiTools.addComponent(currentPanelStack, gbl, sdp.getComponent(), 0, y++, 1, 1, 1, 0);
              // y has already been incremented, so y == 1 means the first panel of a tab that got
              // no title from a marker.
              if (y == 1 && title == null) {
                title = sdp.getTitle();
              }
            }
          }
          // Closes the last tab; a trailing marker with no panels after it adds no tab and its
          // title is dropped.
          if (y > 0) {
            GuiTools.addComponent(currentPanelStack, gbl, Box.createGlue(), 0, y++, 1, 1, 1, 1);
            tabbedPane.addTab(title, currentPanelStack);
          }
          add(BorderLayout.CENTER, tabbedPane);
        } else {
          // Plain stack: startNewTab was never called, so the list holds no markers.
          GridBagLayout gbl = new GridBagLayout();
          JPanel panelStack = new JPanel(gbl);
          int y = 0;
          for (StandardDialogPanel sdp : panels) {
            GuiTools.addComponent(panelStack, gbl, sdp.getComponent(), 0, y++, 1, 1, 1, 1);
          }
          add(BorderLayout.CENTER, panelStack);
        }
      }
      // Each real panel gets its own tab under its own title, followed by a glue row.
      if (arrangement == Arrangement.ARRANGE_TABBED) {
        JTabbedPane tabbedPane = new JTabbedPane();
        for (StandardDialogPanel sdp : panels) {
          if (sdp instanceof StartNewTabPanel) {
            continue;
          }
          GridBagLayout gbl = new GridBagLayout();
          JPanel panel = new JPanel(gbl);
          GuiTools.addComponent(panel, gbl, sdp.getComponent(), 0, 0, 1, 1, 1, 0);
          GuiTools.addComponent(panel, gbl, Box.createGlue(), 0, 1, 1, 1, 1, 1);
          tabbedPane.addTab(sdp.getTitle(), panel);
        }
        add(BorderLayout.CENTER, tabbedPane);
      }
      // Size and position are set only once, at first display, relative to the parent.
      pack();
      setLocationRelativeTo(parent);
      dialogSetupDone = true;
    }
    if (visibility) {
      // Panels are notified before super.setVisible, which blocks for a modal dialog until the
      // dialog is hidden.
      for (StandardDialogPanel sdp : panels) {
        sdp.dialogOpens();
      }
    }
    super.setVisible(visibility);
  }
  
  public Result getResult () {
    return result;
  }
  
  public boolean isConfirmed () {
    // A result set to null through setDialogResult counts as not confirmed.
    if (result != null && result.isConfirmed()) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isCancelled () {
    // A null result counts as cancelled, so exactly one of isConfirmed and isCancelled returns
    // true.
    if (result != null && !result.isCancelled()) {
      return false;
    } else {
      return true;
    }
  }
  
  private void addCancelByEscapeKey() {
    final String CANCEL_ACTION_KEY = "CANCEL_ACTION_KEY";

    int noModifiers = 0;
    // The false argument makes the binding fire when the key is pressed, not when it is released.
    KeyStroke escapeKey =
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers, false);

    // With the ancestor-of-focused-component map, Escape works wherever focus sits inside the
    // dialog.
    InputMap inputMap =
        getRootPane().getInputMap(
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    inputMap.put(escapeKey, CANCEL_ACTION_KEY);

    AbstractAction cancelAction = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // The cancel result is set even if closeDialog then refuses to close.
        result = Result.CANCEL_RESULT;
        closeDialog();
      }
    };

    getRootPane().getActionMap().put(CANCEL_ACTION_KEY, cancelAction);
  }
  
  private void closeDialog () {
    // Any panel that refuses cancellation keeps the dialog open, and the strategy is not asked.
    for (StandardDialogPanel sdp : panels) {
      if (!sdp.mayBeCancelled()) {
        return;
      }
    }
    // Without a strategy the dialog closes at once; otherwise the strategy is asked, with the
    // parent window.
    if (cancelStrategy == null || cancelStrategy.cancelConfirmed(parent)) {
      setVisible(false);
    }
  }
  
  public void setCancelStrategy (DialogCancelStrategy cancelStrategy) {
    this.cancelStrategy = cancelStrategy;
  }
  
  @Override
  public void dispose () {
    // Panels are disposed before the window itself.
    for (StandardDialogPanel sdp : panels) {
      sdp.dispose();
    }
    super.dispose();
  }
  
  /**
   * Replaces the recorded result; after a null, getResult returns null and the dialog counts as
   * cancelled.
   */
  public void setDialogResult (Result result) {
    this.result = result;
  }
  
}
