package de.fenbebex.guitools;

/**
 * Labels of the standard dialog buttons; toString is the button's text.
 */
public enum StandardButtonLabel {
  OK("OK"), CANCEL("Cancel");
  
  private final String text;
  
  private StandardButtonLabel (String text) {
    this.text = text;
  }
  
  @Override
  public String toString () {
    // Returns the button text, not the constant name: "Cancel" for CANCEL.
    return text;
  }
}
