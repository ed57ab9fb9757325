/*
 * Names the files and folders inside the config folder. getInfo takes the folder from PathResolver
 * on each call, so a new info reflects the current config directory, while an info already held
 * keeps the folder it was made with.
 */
package ida.core;

import ida.base.config.PathResolver;

import java.io.File;

public class ConfigFolderInfo {

  private final File configPath;

  private ConfigFolderInfo(File configPath) {
    this.configPath = configPath;
  }

  public static ConfigFolderInfo getInfo() {
    return new ConfigFolderInfo(PathResolver.getConfigDir());
  }

  public File getConfigPath() {
    return configPath;
  }

  /**
   * Only joins the name to the folder; the file may not exist.
   */
  public File getFile(String name) {
    return new File(configPath, name);
  }

  public File getGeneralConfigFile() {
    return getFile("general.properties");
  }

  public File getVersionFile() {
    return getFile("version.info");
  }

  public File getLanguageResourceDirectory() {
    return getFile("lang");
  }

  public File getPersonDefinition() {
    return getFile("person.xml");
  }

  public File getInstrumentDefinition() {
    return getFile("instrument.xml");
  }

  public File getInstrumentTypes() {
    return getFile("instrumentTypes.xml");
  }

  public File getMeasurementObjectsDefinition() {
    return getFile("measurementObjects.xml");
  }

  public File getPersonStdPhotoCatsDef() {
    return getFile("personPhotoCategories.xml");
  }

  public File getPhotoCategoriesFolder() {
    return getFile("photocategories");
  }
}
