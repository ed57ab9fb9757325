/*
 * Prepares the task that brings the user's config folder up to date from the config folder of the
 * application install.
 */
package ida.setup;

import ida.base.config.PathResolver;
import ida.setup.update.SetupTask;

import java.awt.Window;
import java.io.File;

import org.apache.log4j.Logger;

public class IdaSetup {

  private static final Logger log = Logger.getLogger(IdaSetup.class);

  /**
   * Created eagerly when the class loads, so getInstance needs no locking.
   */
  private static final IdaSetup instance = new IdaSetup();

  private SetupTask idaUpdater;

  public static IdaSetup getInstance() {
    return instance;
  }

  /**
   * Prepares the updater of the user's config from the config of the app folder; false when that
   * folder is missing, unless resources are not checked.
   */
  public boolean setupIda(SetupOperation operation, Window parent) {
    SetupArguments args = SetupArguments.getInstance();
    // With no appFolder argument the parent is null, and File then resolves "config" relative to
    // the working directory.
    File source = new File(args.getAppFolder(), "config");
    if (!source.isDirectory() && !args.isNoResourceCheck()) {
      // The operation is used only in this message.
      log.warn("no config for the " + operation + " in " + source);
      return false;
    }
    // The task is only created here; running it is up to the caller, and isCompleted reports DONE
    // afterwards.
    idaUpdater = new SetupTask(source, PathResolver.getConfigDir());
    return true;
  }

  public boolean isCompleted() {
    // False until setupIda has succeeded and the task has reached DONE.
    return idaUpdater != null && idaUpdater.getState() == SetupTask.UpdateState.DONE;
  }

  public SetupTask getIdaUpdater() {
    return idaUpdater;
  }
}
