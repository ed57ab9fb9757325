/*
 * Lazily created single person definition, read once from the person definition file named by the
 * config folder info.
 */
package ida.data.person;

import ida.core.ConfigFolderInfo;
import ida.data.PropertyObjectDefinition;

public class PersonDefinition extends PropertyObjectDefinition {

  private static PersonDefinition instance;

  private PersonDefinition() {
    super("person", ConfigFolderInfo.getInfo().getPersonDefinition());
  }

  public static synchronized PersonDefinition getInstance() {
    // Synchronized so that concurrent first calls still parse the file only once.
    return instance != null ? instance : (instance = new PersonDefinition());
  }
}
