/*
 * Collects setup options from command line arguments of the form "-name=value" or "-name".
 */
package ida.setup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetupArguments {

  private static final SetupArguments instance = new SetupArguments();
  /**
   * The only names accepted in strict mode.
   */
  private static final List<String> NAMES = List.of("appFolder", "noResourceCheck");

  private final Map<String, String> options = new HashMap<>();

  public static SetupArguments getInstance() {
    return instance;
  }

  public void eval(String[] args, boolean strict) {
    for (String arg : args) {
      // Removes one leading dash and splits at the first "=", so "-appFolder=a=b" gives name
      // appFolder and value "a=b"; "--appFolder" keeps a dash and fails in strict mode.
      String[] nameValue = arg.replaceFirst("^-", "").split("=", 2);
      if (strict && !NAMES.contains(nameValue[0])) {
        throw new IllegalArgumentException("unknown setup argument " + arg);
      }
      // A flag without "=" is stored with a null value; a repeated option keeps its last value.
      options.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : null);
    }
  }

  String getAppFolder() {
    return options.get("appFolder");
  }

  boolean isNoResourceCheck() {
    // Checks presence rather than value, so "-noResourceCheck" alone turns it on, and so would
    // "-noResourceCheck=false".
    return options.containsKey("noResourceCheck");
  }
}
