/*
 * Declares the keys of view.properties: the colours for invalid changes, empty fields and valid
 * changes, and a general font.
 */
package ida.config.view;

import ida.properties.PropertyKey;

import java.awt.Color;
import java.awt.Font;

public class VCKeys {

  public static final PropertyKey<Color> INVALID_CHANGE_COLOR = new PropertyKey<>("invalidChangeColor", Color.class,
      new Color(0xd04040));
  public static final PropertyKey<Color> EMPTY_FIELD_COLOR = new PropertyKey<>("emptyFieldColor", Color.class,
      Color.WHITE);
  public static final PropertyKey<Color> VALID_CHANGE_COLOR = new PropertyKey<>("validChangeColor", Color.class,
      new Color(0xc0f0c0));
  /**
   * There is no default font, so getValue gives null while the file has no entry.
   */
  public static final PropertyKey<Font> GENERAL_FONT = new PropertyKey<>("generalFont", Font.class, null);
}
