/*
 * Reads the licence from license.properties in the config folder. Without a user prefix there is
 * no licence and getInstance gives null; a testEnd entry marks a test licence.
 */
package ida.core;

import ida.base.io.PropertyIO;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Properties;

public class IDALicense {

  public static final String FILE_NAME = "license.properties";

  private final String userPrefix;
  private final LocalDate testEnd;

  private IDALicense(String userPrefix, LocalDate testEnd) {
    this.userPrefix = userPrefix;
    this.testEnd = testEnd;
  }

  public static IDALicense getInstance() {
    Properties props = new PropertyIO().readPropertyFile(ConfigFolderInfo.getInfo().getFile(FILE_NAME));
    String prefix = props.getProperty("userPrefix");
    String testEnd = props.getProperty("testEnd");
    // testEnd is parsed in yyyy-MM-dd form; any other text throws DateTimeParseException.
    return prefix == null ? null : new IDALicense(prefix, testEnd == null ? null : LocalDate.parse(testEnd));
  }

  /** The days until the test licence ends, negative once expired; null for a full licence. */
  public Integer getDaysRemain() {
    // Counted from today: a testEnd three days ahead gives 3, today gives 0, and yesterday gives
    // -1.
    return testEnd == null ? null : (int) ChronoUnit.DAYS.between(LocalDate.now(), testEnd);
  }

  public String getUserPrefix() {
    return userPrefix;
  }
}
