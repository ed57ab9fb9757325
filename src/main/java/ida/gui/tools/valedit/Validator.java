/*
 * Foreground colours for values that pass or fail validation.
 */
package ida.gui.tools.valedit;

import java.awt.Color;

public class Validator {

  public static Color notValidFG = Color.WHITE;
  public static Color validFG = Color.BLACK;
}
