/*
 * Builds a named definition from an XML file, made of groups of typed property keys kept in file
 * order. The constructor reads each group element and each key element inside it, and creates one
 * PropertyKey per key with a type, a label, an optional link text and a running index. The link
 * text is only stored here; PropertyObjectDefinitionResolver turns it into a key later.
 */
package ida.data;

import ida.base.io.xml.AbstractXMLReader;
import ida.properties.PropertyGroupDefinition;
import ida.properties.PropertyKey;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tf.base.Trans;

/**
 * The keys of an object, from "&lt;definition&gt;&lt;group name=".."&gt;&lt;key name=".."
 * type="String|Integer|Boolean" label=".." link="person.name"/&gt;&lt;/group&gt;&lt;/definition&gt;".
 */
public class PropertyObjectDefinition {

  private final String name;
  private final List<PropertyGroupDefinition> propertyGroups = new ArrayList<>();

  protected PropertyObjectDefinition(String name, File file) {
    this.name = name;
    // The index runs across all groups, not per group, so groups of 2 and 3 keys give indexes 0 to
    // 4, which MainFrame sorts columns by.
    int idx = 0;
    for (Element group : AbstractXMLReader.elements(AbstractXMLReader.parse(file), "group")) {
      List<PropertyKey<?>> keys = new ArrayList<>();
      for (Element k : AbstractXMLReader.elements(group, "key")) {
        PropertyKey<?> key = new PropertyKey<>(k.getAttribute("name"), type(k.getAttribute("type")), null);
        // The label's Trans is scoped by the file name and the key name, with the label attribute
        // as its text.
        key.setLabel(new Trans(file.getName(), key.getPropertyName(), k.getAttribute("label")));
        // getAttribute gives an empty string for a missing attribute, so hasAttribute is what
        // keeps an absent link null rather than empty.
        key.setLink(k.hasAttribute("link") ? k.getAttribute("link") : null);
        key.setDefinitionIdx(idx++);
        keys.add(key);
      }
      propertyGroups.add(new PropertyGroupDefinition(group.getAttribute("name"), keys));
    }
  }

  private static Class<?> type(String type) {
    try {
      // A missing or empty type attribute becomes String; "Integer" resolves to java.lang.Integer,
      // and a name with no java.lang class throws IllegalArgumentException.
      return Class.forName("java.lang." + (type.isEmpty() ? "String" : type));
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("unknown key type '" + type + "'");
    }
  }

  public String getName() {
    return name;
  }

  public List<PropertyGroupDefinition> getPropertyGroups() {
    return propertyGroups;
  }

  public List<PropertyKey<?>> getPropertyKeys() {
    // Builds a new unmodifiable flat list on each call, ordered group by group, while
    // getPropertyGroups hands out the internal list itself.
    return propertyGroups.stream().flatMap(g -> g.getPropertyKeys().stream()).toList();
  }
}
