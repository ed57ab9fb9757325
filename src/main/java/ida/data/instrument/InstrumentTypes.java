/*
 * Lazily created single holder of the instrument type list, read from its config file when the
 * instance is first requested.
 */
package ida.data.instrument;

import ida.base.io.xml.AbstractXMLReader;
import ida.core.ConfigFolderInfo;

import java.util.Map;

import tf.base.Trans;

public class InstrumentTypes {

  private static InstrumentTypes instance;

  /**
   * Filled when the instance is constructed, so the file is read during the first getInstance
   * call.
   */
  private final Map<String, Trans> types = AbstractXMLReader.readList(ConfigFolderInfo.getInfo().getInstrumentTypes());

  public static synchronized InstrumentTypes getInstance() {
    return instance != null ? instance : (instance = new InstrumentTypes());
  }
}
