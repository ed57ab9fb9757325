// Stand-in for the tf translation library (no registry serves it): holder of the messenger service.
package tf.base;

import org.apache.log4j.Logger;

public class AMS {

  private static ApplicationMessengerService service;

  public static void setApplicationMessengerService(ApplicationMessengerService s) {
    service = s;
  }

  public static void error(String message, Throwable cause) {
    if (service != null) {
      service.showError(message, cause);
    } else {
      Logger.getLogger(AMS.class).error(message, cause);
    }
  }
}
