/*
 * Shared config for filepaths.properties; it declares no keys, so its definition is empty.
 */
package ida.config.filepaths;

import ida.config.AbstractConfig;

public class FileConfig extends AbstractConfig {

  private FileConfig() {
    super("filepaths.properties");
  }

  public static FileConfig getInstance() {
    return instance(FileConfig.class, FileConfig::new);
  }
}
