/*
 * Base class of the property-file configs. A subclass names its file in the config folder and its
 * keys; the constructor reads the file at once, and instance keeps one object per subclass until
 * clear drops it. Values are read through keys with their defaults as fallback, changed in memory
 * by setPropertyValue, and written back only by saveToFile.
 */
package ida.config;

import ida.base.io.PropertyIO;
import ida.core.ConfigFolderInfo;
import ida.gui.tools.refl.TypeConverter;
import ida.properties.PropertyGroupDefinition;
import ida.properties.PropertyKey;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;

public abstract class AbstractConfig {

  private static final Map<Class<?>, AbstractConfig> instances = new HashMap<>();

  private final File file;
  private final PropertyGroupDefinition definition;
  private final Properties properties;

  protected AbstractConfig(String fileName, PropertyKey<?>... keys) {
    // The path is fixed at construction, so a cached instance keeps its old file after the config
    // folder changes until clear drops it.
    file = ConfigFolderInfo.getInfo().getFile(fileName);
    definition = new PropertyGroupDefinition(fileName, List.of(keys));
    properties = new PropertyIO().readPropertyFile(file);
  }

  protected static synchronized <C extends AbstractConfig> C instance(Class<C> type, Supplier<C> reader) {
    // The lock covers the check and the put, so concurrent first calls build only one instance per
    // type.
    if (!instances.containsKey(type)) {
      instances.put(type, reader.get());
    }
    return type.cast(instances.get(type));
  }

  protected static synchronized void clear(Class<? extends AbstractConfig> type) {
    instances.remove(type);
  }

  public Object getValue(PropertyKey<?> key) {
    String text = properties.getProperty(key.getPropertyName());
    // A missing entry gives the key's default; an entry that is present but empty is still parsed.
    return text == null ? key.getDefaultValue() : key.parse(text);
  }

  public void setPropertyValue(PropertyKey<?> key, Object value) throws PropertyVetoException {
    // A value of the wrong type is vetoed before anything changes. A null value removes the entry,
    // so the default applies again.
    if (value != null && !key.getType().isInstance(value)) {
      throw new PropertyVetoException(key.getPropertyName() + " takes no " + value.getClass().getSimpleName(),
          new PropertyChangeEvent(this, key.getPropertyName(), getValue(key), value));
    }
    if (value == null) {
      properties.remove(key.getPropertyName());
    } else {
      properties.setProperty(key.getPropertyName(), TypeConverter.toString(value));
    }
  }

  public void saveToFile() {
    new PropertyIO().writePropertyFile(file, properties);
  }

  public PropertyGroupDefinition getDefinition() {
    return definition;
  }
}
