/*
 * Unchecked error that names the absolute path of a missing config file.
 */
package ida.core;

import java.io.File;

public class MissingConfigFileException extends RuntimeException {

  public MissingConfigFileException(File file) {
    super("missing config file " + file.getAbsolutePath());
  }
}
