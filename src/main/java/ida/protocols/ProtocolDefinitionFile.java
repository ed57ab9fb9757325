/*
 * One protocol definition file whose entries are read the first time they are requested.
 */
package ida.protocols;

import ida.base.io.xml.AbstractXMLReader;

import java.io.File;
import java.util.Map;

import tf.base.Trans;

public class ProtocolDefinitionFile {

  private final File file;
  private Map<String, Trans> definition;

  ProtocolDefinitionFile(File file) {
    this.file = file;
  }

  public File getFile() {
    return file;
  }

  public synchronized Map<String, Trans> getDefinition() {
    // Synchronized so that the file is parsed only once, even with concurrent callers; the map is
    // cached afterwards.
    return definition != null ? definition : (definition = AbstractXMLReader.readList(file));
  }
}
