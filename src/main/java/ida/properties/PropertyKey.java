/*
 * Describes one typed property: its name, type, default value and label, plus link, position and
 * table column data set after construction.
 */
package ida.properties;

import java.awt.Color;
import java.awt.Font;
import java.util.Locale;

import tf.base.Trans;

public class PropertyKey<T> {

  private final String propertyName;
  private final Class<T> type;
  /**
   * May be null, as for every key built by PropertyObjectDefinition.
   */
  private final T defaultValue;
  private Trans label;
  private String link;
  /**
   * Filled by PropertyObjectDefinitionResolver from the link text.
   */
  private PropertyKey<?> linkedKey;
  private int definitionIdx;
  /**
   * Width used when no saved layout gives one.
   */
  private int columnWidth = 100;
  private boolean initialTableCol = true;

  public PropertyKey(String propertyName, Class<T> type, T defaultValue) {
    this.propertyName = propertyName;
    this.type = type;
    this.defaultValue = defaultValue;
  }

  public String getPropertyName() {
    return propertyName;
  }

  public Class<T> getType() {
    return type;
  }

  public T getDefaultValue() {
    return defaultValue;
  }

  public T parse(String text) {
    // Chooses the parser by type: Boolean is true only for "true" in any case, Integer throws
    // NumberFormatException for non-numbers, Locale reads language tags, and Color and Font use
    // their decode methods.
    Object value = type == Boolean.class ? Boolean.valueOf(text.trim())
        : type == Integer.class ? Integer.valueOf(text.trim())
        : type == Locale.class ? Locale.forLanguageTag(text.trim())
        : type == Color.class ? Color.decode(text.trim())
        : type == Font.class ? Font.decode(text.trim()) : text;
    // String text is passed through untrimmed; a type outside the list above, such as Double,
    // makes the cast throw ClassCastException.
    return type.cast(value);
  }

  public Trans getLabel() {
    return label;
  }

  public void setLabel(Trans label) {
    this.label = label;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public PropertyKey<?> getLinkedKey() {
    return linkedKey;
  }

  public void setLinkedKey(PropertyKey<?> linkedKey) {
    this.linkedKey = linkedKey;
  }

  public int getDefinitionIdx() {
    return definitionIdx;
  }

  public void setDefinitionIdx(int definitionIdx) {
    this.definitionIdx = definitionIdx;
  }

  public int getColumnWidth() {
    return columnWidth;
  }

  public void setColumnWidth(int columnWidth) {
    this.columnWidth = columnWidth;
  }

  public boolean isInitialTableCol() {
    return initialTableCol;
  }

  public void setInitialTableCol(boolean initialTableCol) {
    this.initialTableCol = initialTableCol;
  }
}
