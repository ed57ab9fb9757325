/*
 * Sets up log4j output. initLogging replaces all root appenders with a console appender and, when
 * given a name, a log file in the temp folder. initFileLogging later moves that temp file into the
 * app data "logs" folder once PathResolver knows the folder. createFileLogger adds further log
 * files in the same place.
 */
package ida.base;

import ida.base.config.PathResolver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.EnhancedPatternLayout;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class ApplicationLogService {

  private static final Logger log = Logger.getLogger(ApplicationLogService.class);

  /**
   * initLogging compares this layout by identity, so only this exact instance switches the root
   * level to DEBUG.
   */
  public static final Layout debugLayout = new EnhancedPatternLayout("%d{HH:mm:ss,SSS} %-5p [%t] %c{1}.%M(%L): %m%n");

  private static final Layout fileLayout = new PatternLayout("%d{ISO8601} %-5p %c: %m%n");

  /**
   * Logs to the console with the layout; with a name also to a file in the temp folder, whose
   * appender is returned (else null).
   */
  public static FileAppender initLogging(Layout layout, String name) {
    Logger root = Logger.getRootLogger();
    // Dropping the earlier appenders lets a repeated call start afresh instead of doubling the
    // console output.
    root.removeAllAppenders();
    root.addAppender(new ConsoleAppender(layout));
    root.setLevel(layout == debugLayout ? Level.DEBUG : Level.INFO);
    return name == null ? null : addFileAppender(new File(System.getProperty("java.io.tmpdir"), name + ".log"), layout);
  }

  public static void initFileLogging(FileAppender appender) {
    File temp = new File(appender.getFile());
    File target = new File(PathResolver.getAppDataDir(), "logs/" + temp.getName());
    try {
      // The order is copy, then point the appender at the copy in append mode, then delete the
      // temp file. If copying fails, the appender keeps writing to the temp file.
      Files.copy(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
      appender.setFile(target.getPath(), true, false, 8192);
      Files.delete(temp.toPath());
    } catch (IOException e) {
      log.warn("cannot move the log to " + target, e);
    }
  }

  public static void createFileLogger(String name, Layout layout) {
    addFileAppender(new File(PathResolver.getAppDataDir(), "logs/" + name + ".log"), layout != null ? layout : fileLayout);
  }

  private static FileAppender addFileAppender(File file, Layout layout) {
    try {
      // The false argument truncates an existing file rather than appending to it.
      FileAppender appender = new FileAppender(layout, file.getPath(), false);
      Logger.getRootLogger().addAppender(appender);
      return appender;
    } catch (IOException e) {
      log.warn("cannot log to " + file, e);
      return null;
    }
  }
}
