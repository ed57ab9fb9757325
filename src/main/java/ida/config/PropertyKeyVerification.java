/*
 * Checks key groups for property names used twice and for defaults that are not of their key's
 * type, failing on the first problem found.
 */
package ida.config;

import ida.properties.PropertyGroupDefinition;
import ida.properties.PropertyKey;

import java.util.HashSet;
import java.util.Set;

public class PropertyKeyVerification {

  public static void verifyKeyGroup(PropertyGroupDefinition[] groups) {
    Set<String> names = new HashSet<>();
    for (PropertyGroupDefinition group : groups) {
      for (PropertyKey<?> key : group.getPropertyKeys()) {
        // Names are collected across all groups, so the same name in two groups counts as a clash,
        // and the message names the later group.
        if (!names.add(key.getPropertyName())) {
          throw new IllegalStateException("key '" + key.getPropertyName() + "' defined twice in " + group.getName());
        }
        if (key.getDefaultValue() != null && !key.getType().isInstance(key.getDefaultValue())) {
          throw new IllegalStateException("default of key '" + key.getPropertyName() + "' is no " + key.getType());
        }
      }
    }
  }
}
