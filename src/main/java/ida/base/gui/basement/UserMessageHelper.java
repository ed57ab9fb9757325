/*
 * Passes errors reported through the ApplicationMessengerService interface on to UMH.error, which
 * logs and shows them.
 */
package ida.base.gui.basement;

import tf.base.ApplicationMessengerService;

public class UserMessageHelper implements ApplicationMessengerService {

  @Override
  public void showError(String message, Throwable cause) {
    UMH.error(message, cause);
  }
}
