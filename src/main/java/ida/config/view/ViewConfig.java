/*
 * Shared config over view.properties and the VCKeys keys; get reads one value from the shared
 * instance, using key defaults for missing entries.
 */
package ida.config.view;

import ida.config.AbstractConfig;
import ida.properties.PropertyKey;

public class ViewConfig extends AbstractConfig {

  private ViewConfig() {
    super("view.properties", VCKeys.INVALID_CHANGE_COLOR, VCKeys.EMPTY_FIELD_COLOR, VCKeys.VALID_CHANGE_COLOR,
        VCKeys.GENERAL_FONT);
  }

  public static ViewConfig getInstance() {
    return instance(ViewConfig.class, ViewConfig::new);
  }

  public static Object get(PropertyKey<?> key) {
    return getInstance().getValue(key);
  }
}
