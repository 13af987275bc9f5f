package de.fenbebex.guitools.dialogs;

import java.awt.Window;

/**
 * Asks whether a StandardDialog may be cancelled; handed in by the caller through
 * StandardDialog.setCancelStrategy.
 */
public interface DialogCancelStrategy {
  
  /**
   * Returns true when the dialog may close as cancelled.
   * 
   * @param parent the dialog's parent window
   */
  boolean cancelConfirmed (Window parent);
  
}
