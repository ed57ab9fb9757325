/*
 * Loads the user prefix from user.properties in the config folder; a missing entry sets the prefix
 * to null.
 */
package ida.config.user;

import ida.base.io.PropertyIO;
import ida.core.ConfigFolderInfo;

public class UserDataReader {

  public static void readUserRegFile() {
    UserData.setUserPrefix(new PropertyIO().readPropertyFile(ConfigFolderInfo.getInfo().getFile(UserData.FILE_NAME))
        .getProperty("userPrefix"));
  }
}
