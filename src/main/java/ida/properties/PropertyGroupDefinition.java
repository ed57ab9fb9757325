/*
 * Named group of property keys from one group element of a definition file.
 */
package ida.properties;

import java.util.List;

public class PropertyGroupDefinition {

  private final String name;
  private final List<PropertyKey<?>> propertyKeys;

  public PropertyGroupDefinition(String name, List<PropertyKey<?>> propertyKeys) {
    this.name = name;
    // Stores the given list itself, so keys added to it later belong to the group.
    this.propertyKeys = propertyKeys;
  }

  public String getName() {
    return name;
  }

  public List<PropertyKey<?>> getPropertyKeys() {
    return propertyKeys;
  }
}
