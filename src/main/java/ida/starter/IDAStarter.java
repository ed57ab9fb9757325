/*
 * Runs the whole startup sequence in a fixed order: logging, argument parsing, the loader window,
 * platform properties, directory setup, the single-instance lock, language resources, and finally
 * the application itself. Later steps read state set by earlier ones, such as the execution
 * directory and the language setting, so the order matters. Any RuntimeException along the way is
 * shown to the user and then rethrown.
 */
package ida.starter;

import ida.ApplicationArguments;
import ida.base.ApplicationLogService;
import ida.base.Env;
import ida.base.ReleaseInfos;
import ida.base.config.PathResolver;
import ida.base.gui.basement.UMH;
import ida.core.Application;
import ida.core.ConfigFolderInfo;
import ida.core.IDAFileLock;
import ida.gui.tools.LoadFrame;
import ida.gui.tools.mail.SupportMailService;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Logger;

import tf.base.ApplicationInfoObject;
import tf.base.LanguageResources;
import tf.base.Trans;

public class IDAStarter {

  private static final Logger log = Logger.getLogger(IDAStarter.class);

  private static final Trans ERROR_IN_APPLICATION_LOAD = new Trans("ERROR_IN_APPLICATION_LOAD",
      "Ein Fehler ist beim Start von IDA aufgetreten. Bitte wenden Sie sich an den Support.");

  public static void startIDA(String[] args, Layout logLayoutConsole) {
    try {
      // Logging is set up before arguments are parsed, so messages from argument handling are
      // already captured.
      Env.TEST_RUN = false;
      FileAppender initialFileAppender = ApplicationLogService.initLogging(logLayoutConsole, "IDA");
      ApplicationArguments.evaluateArguments(args);
      // This must come after evaluateArguments, because the no_user_input option is only known
      // once the arguments have been read.
      if (ApplicationArguments.hasOption("no_user_input") || Application.hasNoGui()) {
        UMH.USER_INPUT_ENABLED = false;
      }
      LoadFrame loader = ApplicationLoader.initLoader();

      if (Env.isMac()) {
        log.debug("setting mac specific system properties");
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        System.setProperty("com.apple.mrj.application.apple.menu.about.name", ReleaseInfos.SOFTWARE_SHORT.getDefaultTranslation());
      }

      UMH.supportService = SupportMailService::reportToSupport;

      // The execution directory has to be settled before PathResolver.initDirs resolves folders
      // relative to it.
      ApplicationArguments.evaluateExecutionDirectory();

      PathResolver.initDirs();
      log.debug("start openIDALockFileWriter");
      // Only the instance that gets the lock copies configs, so a second running instance never
      // overwrites files the first is using.
      if (IDAFileLock.openIDALockFileWriter()) {
        PathResolver.copyConfigsIfNecessary();
      } else {
        log.debug("starting as second instance. No check for config copy necessity");
      }
      ConfigFolderInfo configFolders = ConfigFolderInfo.getInfo();
      ApplicationInfoObject.getInstance().setLanguageResourceDirectory(configFolders.getLanguageResourceDirectory());
      ApplicationInfoObject.getInstance().setExecutionDir(PathResolver.getExecutionDirectory());

      // The language is registered before LanguageResources.initialize, which returns false on
      // failure; startup then stops quietly without opening the application.
      ApplicationLoader.registerCurrentLanguage();
      if (!LanguageResources.initialize()) {
        return;
      }
      if (loader != null) {
        loader.initAll(false);
      }
      // File logging is switched on late, after the config folders and language are known.
      if (initialFileAppender != null) {
        ApplicationLogService.initFileLogging(initialFileAppender);
      }
      ApplicationLoader.initApp(Application.getApp(), loader);
    } catch (RuntimeException e) {
      // The error is shown to the user and then rethrown, so the caller still sees the failure.
      UMH.error(ERROR_IN_APPLICATION_LOAD.getTranslation(), e);
      throw e;
    }
  }

}
