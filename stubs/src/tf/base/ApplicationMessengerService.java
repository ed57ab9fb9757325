// Stand-in for the tf translation library (no registry serves it): how tf shows its errors.
package tf.base;

public interface ApplicationMessengerService {

  void showError(String message, Throwable cause);
}
