/*
 * Switches Swing to the platform's system look and feel.
 */
package ida.gui.laf;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class LookAndFeelService {

  private static final Logger log = Logger.getLogger(LookAndFeelService.class);

  public static void configureLookAndFeel() {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
      // On failure the previous look and feel stays in place and only a warning is logged.
      log.warn("cannot set the look and feel", e);
    }
  }
}
