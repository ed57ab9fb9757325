/*
 * Opens a single JDBC connection on first use from the URL, user and password in DatabaseConfig,
 * and keeps it for the rest of the run. isInitialized checks that the connection is still usable,
 * and close ends it.
 */
package ida.io.persistence.sql;

import ida.config.database.DatabaseConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SQLPersistence {

  private static final Logger log = Logger.getLogger(SQLPersistence.class);

  private static SQLPersistence instance;

  private final Connection connection;

  private SQLPersistence() throws SQLException {
    DatabaseConfig config = DatabaseConfig.getInstance();
    connection = DriverManager.getConnection((String) config.getValue(DatabaseConfig.URL),
        (String) config.getValue(DatabaseConfig.USER), (String) config.getValue(DatabaseConfig.PASSWORD));
  }

  public static synchronized SQLPersistence getInstance() throws SQLException {
    // If connecting throws, the field stays null and the next call tries again.
    return instance != null ? instance : (instance = new SQLPersistence());
  }

  public boolean isInitialized() {
    try {
      // Waits up to 5 seconds for the driver's check; a closed connection reports false.
      return connection.isValid(5);
    } catch (SQLException e) {
      return false;
    }
  }

  public void close() {
    try {
      // The singleton stays set after closing, so getInstance keeps returning this closed
      // instance.
      connection.close();
    } catch (SQLException e) {
      log.warn("cannot close the database", e);
    }
  }
}
