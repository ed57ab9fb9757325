/*
 * Describes one instrument view per properties file in the iview config folder, with a
 * translatable name taken from that file.
 */
package ida.iview;

import ida.base.config.PathResolver;
import ida.base.io.PropertyIO;
import ida.core.ConfigFolderInfo;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import tf.base.Trans;

public class InstrumentViewData {

  private final File propertiesFile;

  private InstrumentViewData(File propertiesFile) {
    this.propertiesFile = propertiesFile;
  }

  public static List<InstrumentViewData> getAllViewData() {
    // Lists the folder anew on each call, so files added at run time show up.
    return Arrays.stream(PathResolver.listFiles(ConfigFolderInfo.getInfo().getFile("iview"), ".properties"))
        .map(InstrumentViewData::new).toList();
  }

  public File getPropertiesFile() {
    return propertiesFile;
  }

  public Trans getNameTrans() {
    // Rereads the file on every call; a file without a "name" entry gives a null text.
    return new Trans(propertiesFile.getName(), "name", new PropertyIO().readPropertyFile(propertiesFile)
        .getProperty("name"));
  }
}
