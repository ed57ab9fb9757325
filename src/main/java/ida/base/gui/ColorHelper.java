/*
 * Maps background colours to the foreground colour chosen for them; putting the same background
 * again replaces its earlier foreground.
 */
package ida.base.gui;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class ColorHelper {

  public static final Map<Color, Color> BG_FG_MAP = new HashMap<>();

  public static void putToBgFgMap(Color background, Color foreground) {
    BG_FG_MAP.put(background, foreground);
  }
}
