/*
 * Lazily created single holder of the person photo categories, read from their definition file on
 * first use.
 */
package ida.data.photo;

import ida.base.io.xml.AbstractXMLReader;
import ida.core.ConfigFolderInfo;

import java.util.Map;

import tf.base.Trans;

public class PersonStandardCategories {

  private static PersonStandardCategories instance;

  private final Map<String, Trans> categories = AbstractXMLReader.readList(
      ConfigFolderInfo.getInfo().getPersonStdPhotoCatsDef());

  public static synchronized PersonStandardCategories getInstance() {
    return instance != null ? instance : (instance = new PersonStandardCategories());
  }
}
