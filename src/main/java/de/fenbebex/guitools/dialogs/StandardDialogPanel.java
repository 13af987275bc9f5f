package de.fenbebex.guitools.dialogs;

import java.awt.Component;

import javax.swing.Action;

/**
 * Public interface representing a panel that can be included in a dialogue.
 * 
 */
public interface StandardDialogPanel {
  
  /**
   * Create a reference to the owner dialogue.
   * 
   * @param owner owner dialogue
   */
  default void setFrame (StandardDialog owner) {}
  
  /**
   * Returns the owner dialog.
   * 
   * @return owner dialog
   */
  default StandardDialog getFrame () {return null;}
  
  /**
   * Called when the dialogue is opened.
   */
  void dialogOpens ();
  
  /**
   * Called when the dialogue is closed with the OK button.
   */
  void saveDialogData ();
  
  /**
   * Perform a final validity check of the dialogue data.
   * 
   * @return {@code true} if input data in the panel is valid, {@code false} otherwise.
   */
  default boolean inputValid () {
    // Called for every panel before any saveDialogData; returning false keeps the dialog open and
    // skips saving.
    return true;
  }
  
  /**
   * Returns the dialogue panel.
   * 
   * @return dialogue panel
   */
  Component getComponent ();
  
  /**
   * Returns the title of the dialogue panel.
   * 
   * @return title
   */
  String getTitle ();
  
  /**
   * Save an action attached to the OK button.
   * 
   * @param okAction action
   */
  void setOkAction (Action okAction);
  
  /**
   * Returns whether dialog is cancellable.
   * 
   * @return {@code true} if dialog is cancellable, {@code false} otherwise
   */
  boolean mayBeCancelled ();
  
  /**
   * Called when the dialogue is closed in any way.
   */
  void dispose ();
  
}
