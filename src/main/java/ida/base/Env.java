/*
 * Holds a run-mode flag and detects a Mac from the os.name system property.
 */
package ida.base;

public class Env {

  /** True unless a program start says otherwise; language resources are not read in test runs. */
  public static boolean TEST_RUN = true;

  public static boolean isMac() {
    return System.getProperty("os.name").toLowerCase().contains("mac");
  }
}
