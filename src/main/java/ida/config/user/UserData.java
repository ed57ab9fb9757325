/*
 * Holds the user prefix in memory, null until set; UserDataReader and UserDataWriter move it to
 * and from user.properties.
 */
package ida.config.user;

public class UserData {

  static final String FILE_NAME = "user.properties";

  private static String userPrefix;

  public static String getUserPrefix() {
    return userPrefix;
  }

  public static void setUserPrefix(String prefix) {
    userPrefix = prefix;
  }
}
