/*
 * Holds the admin level and replaces every Swing font default with a single font.
 */
package ida.core;

import java.util.Collections;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.apache.log4j.Logger;

public class ApplicationServices {

  private static final Logger log = Logger.getLogger(ApplicationServices.class);

  public static int adminLevel;

  public static void setUIFont(FontUIResource font) {
    for (Object key : Collections.list(UIManager.getDefaults().keys())) {
      // Only look-and-feel font entries are replaced, and components that already exist keep their
      // font.
      if (UIManager.get(key) instanceof FontUIResource) {
        UIManager.put(key, font);
      }
    }
  }

  public static void enableAdminMode(int level) {
    adminLevel = level;
    log.info("admin mode enabled with level " + level);
  }
}
