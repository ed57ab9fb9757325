/*
 * Unchecked exception that carries a message together with its cause.
 */
package ida.starter;

public class IdaSystemException extends RuntimeException {

  public IdaSystemException(String message, Throwable cause) {
    super(message, cause);
  }

}
