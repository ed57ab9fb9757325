/*
 * Checks that VariousConfig vetoes a value whose type does not fit the key, here a String for the
 * Locale-valued language. It also checks that a saved Locale is read back equal once the instance
 * is cleared. user.home first points to a fresh temp folder, so the test writes no real config.
 */
package ida.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ida.config.general.VRCKeys;
import ida.config.general.VariousConfig;
import ida.starter.ApplicationLoader;

import java.beans.PropertyVetoException;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Config values are typed, and saved as they are read back. */
class ConfigTest {

  @Test
  void valueOfOtherTypeVetoedAndValueSavedAsRead() throws Exception {
    System.setProperty("user.home", Files.createTempDirectory("ida").toString());
    ApplicationLoader.initializeStaticServices();
    VariousConfig config = VariousConfig.getInstance();
    assertThrows(PropertyVetoException.class, () -> config.setPropertyValue(VRCKeys.LANGUAGE, "en"));
    config.setPropertyValue(VRCKeys.LANGUAGE, new Locale("de", "AT"));
    config.saveToFile();
    VariousConfig.clear();
    assertEquals(new Locale("de", "AT"), VariousConfig.get(VRCKeys.LANGUAGE));
  }
}
