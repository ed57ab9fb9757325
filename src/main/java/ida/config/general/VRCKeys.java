/*
 * Declares the typed keys of general.properties with their defaults: language, XSD validation, the
 * licence server, the support address and the SMTP settings.
 */
package ida.config.general;

import ida.properties.PropertyKey;

import java.util.Locale;

public class VRCKeys {

  /** The language; its default, German, is the language of the texts in code and config. */
  public static final PropertyKey<Locale> LANGUAGE = new PropertyKey<>("language", Locale.class, Locale.GERMAN);
  /**
   * Defaults to false; getValue returns this default while the file has no entry for it.
   */
  public static final PropertyKey<Boolean> XSD_VALIDATION = new PropertyKey<>("xsdValidation", Boolean.class, false);
  public static final PropertyKey<String> LICENSE_SERVER_URL = new PropertyKey<>("licenseServerUrl", String.class,
      "http://localhost:8765/activate");
  public static final PropertyKey<String> SUPPORT_ADDRESS = new PropertyKey<>("supportAddress", String.class,
      "support@localhost");
  public static final PropertyKey<String> SMTP_HOST = new PropertyKey<>("smtpHost", String.class, "localhost");
  public static final PropertyKey<Integer> SMTP_PORT = new PropertyKey<>("smtpPort", Integer.class, 25);
}
