/*
 * Configuration singleton backed by the export.properties file.
 */
package ida.gui.tools.importexport;

import ida.config.AbstractConfig;

public class ExportConfig extends AbstractConfig {

  private ExportConfig() {
    super("export.properties");
  }

  public static ExportConfig getInstance() {
    // Passes the private constructor to the shared instance helper of AbstractConfig.
    return instance(ExportConfig.class, ExportConfig::new);
  }
}
