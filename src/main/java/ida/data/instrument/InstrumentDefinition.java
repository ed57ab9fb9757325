/*
 * Lazily created single instrument definition, read once from the instrument definition file named
 * by the config folder info.
 */
package ida.data.instrument;

import ida.core.ConfigFolderInfo;
import ida.data.PropertyObjectDefinition;

public class InstrumentDefinition extends PropertyObjectDefinition {

  private static InstrumentDefinition instance;

  private InstrumentDefinition() {
    super("instrument", ConfigFolderInfo.getInfo().getInstrumentDefinition());
  }

  public static synchronized InstrumentDefinition getInstance() {
    // Synchronized so that concurrent first calls still parse the file only once.
    return instance != null ? instance : (instance = new InstrumentDefinition());
  }
}
