/*
 * Provides the translator window subclass together with the startup sequence that launches it. run
 * sets the loading flags, evaluates arguments and the execution directory, initialises paths and
 * file logging, and optionally redirects the config folder. It then initialises application info
 * and language resources and shows a LoadFrame at 20 percent. Next it runs the synchronizer with
 * that frame, reloads resources only if the synchronizer reports changes, and finally opens the
 * translator in the current language at 95–100 percent.
 */
package ixnodor;

import ida.ApplicationArguments;
import ida.base.ApplicationLogService;
import ida.base.Env;
import ida.base.IDAIcons;
import ida.base.ReleaseInfos;
import ida.base.config.PathResolver;
import ida.gui.tools.LoadFrame;
import ida.starter.ApplicationLoader;
import ida.starter.IDA;

import java.io.File;
import java.util.Locale;

import org.apache.log4j.Logger;

import tf.base.ApplicationInfoObject;
import tf.base.LanguageResources;
import tf.base.Trans;
import tf.translator.Translator;

public class IDATranslator extends Translator {
  private static final Logger log                         = Logger.getLogger(IDATranslator.class);

  private static final long   serialVersionUID            = 6261529398226500039L;
  /**
   * Captured at class initialisation; its current language is read only when the window is created
   * at the end of run.
   */
  private static final ApplicationInfoObject aio                 = ApplicationInfoObject.getInstance();

  private static final Trans  TRANSLATOR_NAME             = new Trans("TRANSLATOR_NAME", "%s-SprachManager");
  private static final Trans  UPDATING_TRANSLATION_RESOURCES = new Trans("UPDATING_TRANSLATION_RESOURCES",
          "Aktualisiere Sprachressourcen");

  private static final Trans  INITIALIZE                     = new Trans("INITIALIZE", "Initialisiere %s");

  public IDATranslator(Locale userLanguage) {
    super(userLanguage);
    this.setIconImage(IDAIcons.getIconImage("icons/instruments/violin_config_64.png"));
  }

  @Override
  public boolean isTUChangeChecker() {
    return true;
  }

  public static void main(String[] args) {
    ApplicationLogService.initLogging(IDA.terminalLayout, "IDATranslator");
    // The production entry passes devel=false, so the config folder stays as PathResolver resolved
    // it.
    run(false, args);

  }

  public static void run(final boolean devel, String[] args) {

    Translator.LOAD_CLASSES = true;
    Env.TEST_RUN = false;
    LanguageResources.readAll = true;
    ApplicationArguments.evaluateArguments(args);
    ApplicationArguments.evaluateExecutionDirectory();

    // Runs after the execution directory is evaluated; the log line below reads that directory.
    PathResolver.initDirs();

    ApplicationLogService.createFileLogger("idaTranslator", null);
    log.debug("IDATranslator file logger initialized");
    log.debug("set execution directory:" + PathResolver.getExecutionDirectory().getAbsolutePath());
    
    
    if(devel){
      // Done after initDirs so it replaces the resolved config folder, and before application info
      // and language resources are loaded.
      setConfigDirToVCDeployFolder();
    }
    
    ApplicationLoader.staticInitApplicationInfoObject();

    log.debug("Start load language resources");
    LanguageResources.initialize();

    log.debug("Start load frame");
    final String tn = TRANSLATOR_NAME.getTranslation(ReleaseInfos.SOFTWARE_SHORT.getTranslation());
    final LoadFrame loader = new LoadFrame(IDAIcons.getIconImage("icons/instruments/violin_config_64.png"));
    loader.initTitle(tn);
    log.debug("Load frame shown");
    // The synchronizer's increments add to this 20. If each override runs once and no protocol
    // files exist, the total is 20+20+20+10 = 70, after which 95 is set absolutely.
    loader.setPercentValue(20, UPDATING_TRANSLATION_RESOURCES.getTranslation());
    final IDACodeConfigSynchronizer sync = new IDACodeConfigSynchronizer(loader, true);
    sync.run();
    if (sync.changes) {

      // Reloaded only when the synchronizer reports changes, so unchanged resources are not read
      // twice.
      LanguageResources.readAgain();
    }

    loader.setPercentValue(95, INITIALIZE.getTranslation(tn));
    // The window is not kept in a variable; its constructor sets the icon.
    new IDATranslator(aio.getCurrentLanguage());
    loader.setPercentValue(100);

  }
  
  public static void setConfigDirToVCDeployFolder(){
    // Switches only when an existing "config" folder sits under the execution directory; otherwise
    // the current config folder is kept.
    File configDir = new File( PathResolver.getExecutionDirectory() + "/config");

    if (configDir.exists()) {
      PathResolver.setConfigDir(configDir);
    }
  }

}
