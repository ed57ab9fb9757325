/*
 * Keeps the program's folders in static fields: the execution directory, the ".ida" app data
 * folder in the user's home, and the config folder inside it. initDirs resets and creates the
 * config and logs folders. copyConfigsIfNecessary then fills the config folder from the "config"
 * folder of the execution directory, unless a version file already marks it as set up. Config
 * readers take their paths from here, so the folders must be set before those readers run.
 */
package ida.base.config;

import ida.core.ConfigFolderInfo;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import org.apache.log4j.Logger;

public class PathResolver {

  private static final Logger log = Logger.getLogger(PathResolver.class);

  private static File executionDirectory = new File(System.getProperty("user.dir"));
  private static File appDataDir = new File(System.getProperty("user.home"), ".ida");
  private static File configDir = new File(appDataDir, "config");

  public static File getExecutionDirectory() {
    return executionDirectory;
  }

  public static void setExecutionDirectory(File dir) {
    executionDirectory = dir;
  }

  public static File getConfigDir() {
    return configDir;
  }

  public static void setConfigDir(File dir) {
    configDir = dir;
  }

  public static File getAppDataDir() {
    return appDataDir;
  }

  public static File getDeployConfigDir() {
    return new File(executionDirectory, "config");
  }

  public static void initDirs() {
    // Recomputes both paths from user.home, which undoes any earlier setConfigDir, so a custom
    // config folder has to be set afterwards.
    appDataDir = new File(System.getProperty("user.home"), ".ida");
    configDir = new File(appDataDir, "config");
    configDir.mkdirs();
    new File(appDataDir, "logs").mkdirs();
  }

  public static void copyConfigsIfNecessary() {
    // An existing version file means the config is in place, so nothing is copied even if some
    // files are missing.
    if (ConfigFolderInfo.getInfo().getVersionFile().exists()) {
      return;
    }
    if (!getDeployConfigDir().isDirectory()) {
      log.warn("no deploy config in " + getDeployConfigDir());
      return;
    }
    log.info("copying deploy config " + getDeployConfigDir() + " to " + configDir);
    copyMissing(getDeployConfigDir(), configDir);
  }

  /** Copies the files of one folder tree that the other lacks; the other's files stay. */
  public static void copyMissing(File from, File to) {
    try (Stream<Path> files = Files.walk(from.toPath())) {
      for (Path file : (Iterable<Path>) files::iterator) {
        // Files.walk lists each folder before its contents, so target folders exist before their
        // files are copied.
        Path target = to.toPath().resolve(from.toPath().relativize(file).toString());
        if (Files.isDirectory(file)) {
          Files.createDirectories(target);
        } else if (!Files.exists(target)) {
          Files.copy(file, target);
        }
      }
    } catch (IOException e) {
      throw new UncheckedIOException("cannot copy " + from + " to " + to, e);
    }
  }

  public static File[] listFiles(File dir, String ending) {
    File[] files = dir.listFiles((d, name) -> name.endsWith(ending));
    // File.listFiles gives null when dir is not a folder or cannot be read. Returning an empty
    // array spares callers a null check, and sorting gives a stable order.
    files = files == null ? new File[0] : files;
    Arrays.sort(files);
    return files;
  }
}
