/*
 * Writes the user prefix as the only entry of user.properties, replacing any other entries.
 */
package ida.config.user;

import ida.base.io.PropertyIO;
import ida.core.ConfigFolderInfo;

import java.util.Properties;

public class UserDataWriter {

  public static void save() {
    Properties props = new Properties();
    // Properties rejects null values, so the prefix must be set before saving.
    props.setProperty("userPrefix", UserData.getUserPrefix());
    new PropertyIO().writePropertyFile(ConfigFolderInfo.getInfo().getFile(UserData.FILE_NAME), props);
  }
}
