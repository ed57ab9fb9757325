/*
 * Registers text forms for Locale, Color and Font with TypeConverter, matching what
 * PropertyKey.parse reads back.
 */
package ida.gui.tools.refl;

import java.awt.Color;
import java.awt.Font;
import java.util.Locale;

public class ConverterRegister {

  private static final String[] FONT_STYLES = { "plain", "bold", "italic", "bolditalic" };

  public static void registerConverters() {
    TypeConverter.registerConverters(Locale.class, Locale::toLanguageTag);
    // Drops the alpha channel; opaque red becomes "#ff0000", which Color.decode reads back.
    TypeConverter.registerConverters(Color.class, c -> String.format("#%06x", c.getRGB() & 0xffffff));
    TypeConverter.registerConverters(Font.class,
        f -> f.getFamily() + "-" + FONT_STYLES[f.getStyle()] + "-" + f.getSize());
  }
}
