/*
 * Starts the application with the debug log layout and a fixed local execution directory when that
 * folder exists. It queues the trial option as a preset user decision, so the license question
 * answers itself. After startup it writes the current version properties to the config version
 * file and, where present, into the deploy config folder.
 */
package ida.starter;

import ida.base.ApplicationLogService;
import ida.base.ReleaseInfos;
import ida.base.config.PathResolver;
import ida.base.gui.basement.UMH;
import ida.core.ConfigFolderInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.Supplier;

import org.apache.log4j.Logger;

import tf.io.PropertyIO;

public class StartDebug {

  private static final Logger log = Logger.getLogger(StartDebug.class);

  private static final String executionDir = "C:\\MyPrograms\\IDA";

  public static void main(String[] args) {
    if (new File(executionDir).exists()) {
      List<String> argumentList = new ArrayList<>(Arrays.asList(args));
      argumentList.add("-dir=" + executionDir);
      // The -dir argument is appended after any given arguments, and only when the folder exists.
      args = argumentList.toArray(String[]::new);
    }
    UMH.MOCKED_USER_DECISIONS.add((Supplier<String>) LChecker.TEST_IDA::getTranslation);
    IDAStarter.startIDA(args, ApplicationLogService.debugLayout);
    generateVersionInfo();
  }

  private static void generateVersionInfo() {
    Properties currentVersion = ReleaseInfos.getVersionProperties();
    File vFile = ConfigFolderInfo.getInfo().getVersionFile();
    try {
      new PropertyIO().writePropertyFile(vFile, currentVersion);
    } catch (Exception e) {
      log.error("cannot write version infos to APPDATA", e);
    }
    File deployConfigs = PathResolver.getDeployConfigDir();
    // Writes only when the deploy config folder exists and its parent path ends with deploy.
    // Errors in either write are logged, not thrown.
    if (deployConfigs.exists() && deployConfigs.getParent().endsWith("deploy")) {
      File deployVFile = new File(deployConfigs, vFile.getName());
      try {
        new PropertyIO().writePropertyFile(deployVFile, currentVersion);
      } catch (Exception e) {
        log.error("cannot write version infos to deploy config under version control", e);
      }
    }
  }
}
