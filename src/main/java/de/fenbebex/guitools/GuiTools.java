package de.fenbebex.guitools;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * Helpers for laying out Swing components.
 */
public class GuiTools {
  
  /**
   * No instances; only static helpers.
   */
  private GuiTools () {}
  
  /**
   * Adds the component at grid cell x, y, spanning width by height cells with the given weights,
   * and filling its cell.
   */
  public static void addComponent (Container container, GridBagLayout gbl, Component c, int x,
      int y, int width, int height, double weightx, double weighty) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridwidth = width;
    gbc.gridheight = height;
    gbc.weightx = weightx;
    gbc.weighty = weighty;
    // BOTH stretches the component over its whole cell area, horizontally and vertically.
    gbc.fill = GridBagConstraints.BOTH;
    // The layout keeps its own copy of the constraints, and gbl must be the container's layout for
    // them to take effect.
    gbl.setConstraints(c, gbc);
    container.add(c);
  }
  
}
