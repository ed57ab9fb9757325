/*
 * Shared config over general.properties and the VRCKeys keys. get reads one value from the shared
 * instance, and clear drops that instance so the next call rereads the file.
 */
package ida.config.general;

import ida.config.AbstractConfig;
import ida.properties.PropertyKey;

public class VariousConfig extends AbstractConfig {

  private VariousConfig() {
    super("general.properties", VRCKeys.LANGUAGE, VRCKeys.XSD_VALIDATION, VRCKeys.LICENSE_SERVER_URL,
        VRCKeys.SUPPORT_ADDRESS, VRCKeys.SMTP_HOST, VRCKeys.SMTP_PORT);
  }

  public static VariousConfig getInstance() {
    return instance(VariousConfig.class, VariousConfig::new);
  }

  public static Object get(PropertyKey<?> key) {
    return getInstance().getValue(key);
  }

  public static void clear() {
    clear(VariousConfig.class);
  }
}
