/*
 * Parses a saved column layout such as "maker:120,year:80" into an ordered list of column
 * settings.
 */
package ida.gui.base_components.property_table;

import java.util.ArrayList;
import java.util.List;

public class POTableSettings {

  private final List<POColumnSettings> columns = new ArrayList<>();

  public POTableSettings(String text) {
    // Entries are comma separated; blank ones, as after a trailing comma, are skipped.
    for (String column : text.split(",")) {
      if (!column.isBlank()) {
        String[] keyWidth = column.trim().split(":");
        // "year" alone gives a null width, "maker:120" gives 120, and a width that is not a number
        // throws NumberFormatException.
        columns.add(new POColumnSettings(keyWidth[0], keyWidth.length > 1 ? Integer.valueOf(keyWidth[1]) : null));
      }
    }
  }

  public List<POColumnSettings> getColumns() {
    return columns;
  }

  /**
   * One column: the name of its property key and its width, or null when none was saved.
   */
  public static class POColumnSettings {

    private final String propertyKey;
    private final Integer width;

    POColumnSettings(String propertyKey, Integer width) {
      this.propertyKey = propertyKey;
      this.width = width;
    }

    public String getPropertyKey() {
      return propertyKey;
    }

    public Integer getWidth() {
      return width;
    }
  }
}
