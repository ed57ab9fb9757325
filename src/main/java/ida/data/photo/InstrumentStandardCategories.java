/*
 * Loads one category list per XML file in the photo categories folder and keeps these lists for
 * the rest of the run. The first getInstances call reads every file; later calls return the same
 * list.
 */
package ida.data.photo;

import ida.base.config.PathResolver;
import ida.base.io.xml.AbstractXMLReader;
import ida.core.ConfigFolderInfo;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import tf.base.Trans;

public class InstrumentStandardCategories {

  private static List<InstrumentStandardCategories> instances;

  private final Map<String, Trans> categories;

  private InstrumentStandardCategories(File file) {
    // Each instance holds the id-to-label map of exactly one file.
    categories = AbstractXMLReader.readList(file);
  }

  public static synchronized List<InstrumentStandardCategories> getInstances() {
    if (instances == null) {
      // toList makes the cached list unmodifiable; its order follows the order in which the folder
      // listing returns the files.
      instances = Arrays.stream(PathResolver.listFiles(ConfigFolderInfo.getInfo().getPhotoCategoriesFolder(), ".xml"))
          .map(InstrumentStandardCategories::new).toList();
    }
    return instances;
  }
}
