/*
 * Holds the SQLPersistence that the program works with, which can only be set while initAllowed is
 * true.
 */
package ida.io.persistence;

import ida.io.persistence.sql.SQLPersistence;

public class PersistenceMakros {

  public static boolean initAllowed;

  private static SQLPersistence instance;

  public static void createInstance(SQLPersistence persistence) {
    if (!initAllowed) {
      // initAllowed has to be set before this call; otherwise nothing is stored.
      throw new IllegalStateException("persistence initialization is not allowed");
    }
    instance = persistence;
  }

  public static SQLPersistence getInstance() {
    // Null until createInstance has succeeded.
    return instance;
  }
}
