package de.fenbebex.guitools.events;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.function.Consumer;

/**
 * Helpers for item listeners.
 */
public class ItemEvents {
  
  private ItemEvents () {}
  
  /**
   * Hands each SELECTED event to the handler, and the DESELECTED event after which nothing is
   * selected, which is all a JComboBox fires when its null entry is chosen. Events that the
   * handler's own changes to the source cause are not handed back to it: a JComboBox fires
   * DESELECTED again when its null entry is set while it still reports the old item.
   */
  public static void onItemSelected (ItemSelectable source, Consumer<ItemEvent> handler) {
    source.addItemListener(new ItemListener() {
      
      // Set while the handler runs, so events caused by its own changes to the source are dropped.
      // It is reset in finally so a throwing handler does not mute the listener for good.
      private boolean handling;
      
      @Override
      public void itemStateChanged (ItemEvent e) {
        if (handling) {return;}
        // Read after the change, so null or empty means this event left nothing selected.
        Object[] selected = source.getSelectedObjects();
        // A DESELECTED event that a SELECTED follows is skipped, so the handler runs once per
        // change.
        if (e.getStateChange() == ItemEvent.SELECTED || selected == null || selected.length == 0) {
          handling = true;
          try {
            handler.accept(e);
          } finally {
            handling = false;
          }
        }
      }
      
    });
  }
  
}
