/*
 * Reads the measurement objects definition as a map of ids to translated labels.
 */
package ida.measurementObjects;

import ida.base.io.xml.AbstractXMLReader;
import ida.core.ConfigFolderInfo;

import java.util.Map;

import tf.base.Trans;

public class MeasurementObjectsDefinitionXMLReader extends AbstractXMLReader {

  public static Map<String, Trans> read() {
    // Parses the file again on every call; nothing is cached.
    return readList(ConfigFolderInfo.getInfo().getMeasurementObjectsDefinition());
  }
}
