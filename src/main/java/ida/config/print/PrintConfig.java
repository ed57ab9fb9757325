/*
 * Shared config for print.properties; it declares no keys and is built once, on first use.
 */
package ida.config.print;

import ida.config.AbstractConfig;

public class PrintConfig extends AbstractConfig {

  private PrintConfig() {
    super("print.properties");
  }

  public static PrintConfig getInstance() {
    return instance(PrintConfig.class, PrintConfig::new);
  }
}
