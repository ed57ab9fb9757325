/*
 * Resolves the link text of every key of one definition into the key it names in the person or
 * instrument definition. The links can only be resolved once the target definition has been
 * loaded; find fetches it through its getInstance.
 */
package ida.data;

import ida.data.instrument.InstrumentDefinition;
import ida.data.person.PersonDefinition;
import ida.properties.PropertyKey;

public class PropertyObjectDefinitionResolver {

  private final PropertyObjectDefinition definition;

  public PropertyObjectDefinitionResolver(PropertyObjectDefinition definition) {
    this.definition = definition;
  }

  public void resolveKeyLinks() {
    for (PropertyKey<?> key : definition.getPropertyKeys()) {
      if (key.getLink() != null) {
        key.setLinkedKey(find(key.getLink()));
      }
    }
  }

  private static PropertyKey<?> find(String link) {
    // Splits at the first dot only, so "person.name" gives "person" and "name", and "person.a.b"
    // looks for a key named "a.b".
    String[] defKey = link.split("\\.", 2);
    PropertyObjectDefinition def = defKey[0].equals("person") ? PersonDefinition.getInstance()
        : defKey[0].equals("instrument") ? InstrumentDefinition.getInstance() : null;
    if (def != null && defKey.length == 2) {
      for (PropertyKey<?> key : def.getPropertyKeys()) {
        if (key.getPropertyName().equals(defKey[1])) {
          return key;
        }
      }
    }
    // Reached for an unknown prefix, a link without a dot, or a name that no key of the target
    // definition has.
    throw new IllegalStateException("unknown key link '" + link + "'");
  }
}
