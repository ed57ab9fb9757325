/*
 * Turns command-line arguments into a static option map and keeps the joined raw line in
 * startConditions. evaluateArguments must run first; hasOption and evaluateExecutionDirectory only
 * see what it stored.
 */
package ida;

import ida.base.config.PathResolver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApplicationArguments {

  private static final Map<String, String> options = new HashMap<>();

  public static String startConditions = "";

  public static void evaluateArguments(String[] args) {
    startConditions = String.join(" ", args);
    for (String arg : args) {
      // One leading dash is dropped and the text splits at the first "=" only. For example,
      // "-dir=a=b" gives "dir" with the value "a=b", and "-gui" gives "gui" with a null value.
      String[] nameValue = arg.replaceFirst("^-", "").split("=", 2);
      options.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : null);
    }
  }

  public static boolean hasOption(String name) {
    return options.containsKey(name);
  }

  public static void evaluateExecutionDirectory() {
    String dir = options.get("dir");
    PathResolver.setExecutionDirectory(new File(dir != null ? dir : System.getProperty("user.dir")).getAbsoluteFile());
  }
}
