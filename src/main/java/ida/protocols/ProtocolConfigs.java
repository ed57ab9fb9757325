/*
 * Loads one ProtocolDefinitionFile per XML file in the protocols config folder, keyed by file
 * name. The singleton only collects the files; each file's entries are read when first needed, so
 * both count and merge methods force every file to load.
 */
package ida.protocols;

import ida.base.config.PathResolver;
import ida.core.ConfigFolderInfo;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import tf.base.Trans;

public class ProtocolConfigs {

  private static ProtocolConfigs instance;

  /**
   * Keeps the order in which the folder listing returns the files, which decides the merge order
   * below.
   */
  private final Map<String, ProtocolDefinitionFile> files = new LinkedHashMap<>();

  private ProtocolConfigs() {
    for (File file : PathResolver.listFiles(ConfigFolderInfo.getInfo().getFile("protocols"), ".xml")) {
      files.put(file.getName(), new ProtocolDefinitionFile(file));
    }
  }

  public static synchronized ProtocolConfigs getInstance() {
    return instance != null ? instance : (instance = new ProtocolConfigs());
  }

  public Map<String, ProtocolDefinitionFile> getProtocolDefinitionFileMap() {
    return files;
  }

  /** The entries of all files, an id present in several counted each time. */
  public int countAllEntrys() {
    return files.values().stream().mapToInt(f -> f.getDefinition().size()).sum();
  }

  public Map<String, Trans> getUniqueEntrysMap() {
    Map<String, Trans> entries = new LinkedHashMap<>();
    // Later files replace the label of an id that an earlier file also has, while the id keeps its
    // first position; with a.xml holding x and y and b.xml holding y and z, countAllEntrys gives 4
    // and this map has 3 entries with y from b.xml.
    files.values().forEach(f -> entries.putAll(f.getDefinition()));
    return entries;
  }
}
