/*
 * Saves the column layouts of the instrument and person tables in appstate.properties in the
 * config folder and reads them back as POTableSettings. save merges both layouts into whatever the
 * file already holds; getApplicationState loads the file into an instance that answers the two
 * table settings.
 */
package ida.io.appstate;

import ida.base.io.PropertyIO;
import ida.core.ConfigFolderInfo;
import ida.gui.base_components.property_table.POTableSettings;

import java.io.File;
import java.util.Properties;

public class ApplicationState {

  private static final String INSTRUMENT_TABLE = "instrumentTable";
  private static final String PERSON_TABLE = "personTable";

  private final Properties properties;

  private ApplicationState(Properties properties) {
    this.properties = properties;
  }

  private static File file() {
    return ConfigFolderInfo.getInfo().getFile("appstate.properties");
  }

  public static ApplicationState getApplicationState() {
    // Returns null, not an empty state, when the file does not exist yet, as on a first start.
    return file().exists() ? new ApplicationState(new PropertyIO().readPropertyFile(file())) : null;
  }

  public static void save(String instrumentTable, String personTable) {
    // Reads the existing file first, so other keys in it survive the rewrite.
    Properties props = new PropertyIO().readPropertyFile(file());
    props.setProperty(INSTRUMENT_TABLE, instrumentTable);
    props.setProperty(PERSON_TABLE, personTable);
    new PropertyIO().writePropertyFile(file(), props);
  }

  public POTableSettings getInstrumentTableSettings() {
    return getTableSettings(INSTRUMENT_TABLE);
  }

  public POTableSettings getPersonTableSettings() {
    return getTableSettings(PERSON_TABLE);
  }

  private POTableSettings getTableSettings(String table) {
    String columns = properties.getProperty(table);
    // Null when this table has never been saved.
    return columns == null ? null : new POTableSettings(columns);
  }
}
