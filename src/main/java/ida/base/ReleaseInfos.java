/*
 * Holds the software's name texts and reads and compares version strings, taken from the bundled
 * version.properties or from a property file in the config folder.
 */
package ida.base;

import ida.base.io.PropertyIO;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Properties;
import java.util.function.Function;

import tf.base.Trans;

public class ReleaseInfos {

  public static final Trans SOFTWARE_SHORT = new Trans("SOFTWARE_SHORT", "IDA");
  public static final Trans SOFTWARE_NAME = new Trans("SOFTWARE_NAME", "IDA Instrumentendatenbank");

  public static Properties getVersionProperties() {
    Properties props = new Properties();
    try (InputStream in = ReleaseInfos.class.getResourceAsStream("/version.properties")) {
      props.load(in);
    } catch (IOException e) {
      // Read failures are rethrown unchecked, so callers need no throws clause.
      throw new UncheckedIOException(e);
    }
    return props;
  }

  public static String getVersionFromVersionInfoFile(File file, boolean shortFormat) {
    String version = new PropertyIO().readPropertyFile(file).getProperty("version");
    return shortFormat ? shortFormat(version) : version;
  }

  public static String getVersionFromBaseFile(File configDir) {
    return getVersionFromVersionInfoFile(new File(configDir, "general.properties"), false);
  }

  public static String shortFormat(String version) {
    if (version == null) {
      return null;
    }
    String[] parts = version.trim().split("\\.");
    return String.join(".", Arrays.copyOf(parts, Math.min(3, parts.length)));
  }

  public static int compareVersions(String a, String b) {
    // Compares part by part as numbers, so "1.10" sorts after "1.9", and a shorter prefix sorts
    // first ("1.2" before "1.2.0"). A non-numeric part throws NumberFormatException.
    Function<String, int[]> numbers = v -> Arrays.stream(v.split("\\.")).mapToInt(Integer::parseInt).toArray();
    return Arrays.compare(numbers.apply(a), numbers.apply(b));
  }
}
