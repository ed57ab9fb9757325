/*
 * Holds the database URL, user and password keys of database.properties, read once into a shared
 * instance on the first getInstance call.
 */
package ida.config.database;

import ida.config.AbstractConfig;
import ida.properties.PropertyKey;

public class DatabaseConfig extends AbstractConfig {

  /**
   * The default URL points to an embedded H2 database under the user's home.
   */
  public static final PropertyKey<String> URL = new PropertyKey<>("url", String.class, "jdbc:h2:~/.ida/db/ida");
  public static final PropertyKey<String> USER = new PropertyKey<>("user", String.class, "sa");
  public static final PropertyKey<String> PASSWORD = new PropertyKey<>("password", String.class, "");

  private DatabaseConfig() {
    super("database.properties", URL, USER, PASSWORD);
  }

  public static DatabaseConfig getInstance() {
    return instance(DatabaseConfig.class, DatabaseConfig::new);
  }
}
