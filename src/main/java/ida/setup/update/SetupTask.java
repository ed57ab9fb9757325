/*
 * Runs a config update off the caller's thread, on the common fork-join pool that supplyAsync uses
 * when given no executor. The update copies from source into target through
 * PathResolver.copyMissing, then writes ReleaseInfos' version properties to version.info in the
 * target. It records DONE or FAILED in a volatile state that getState reads from other threads,
 * and the returned future completes with the same value. The settings panel is built along with
 * the task, and its checkbox only reports whether it is ticked; startUpdate never consults it.
 */
package ida.setup.update;

import ida.base.ReleaseInfos;
import ida.base.config.PathResolver;
import ida.base.io.PropertyIO;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import tf.base.Trans;

public class SetupTask {

  private static final Logger log = Logger.getLogger(SetupTask.class);

  private static final Trans USER_DEFINED_UPDATE = new Trans("USER_DEFINED_UPDATE", "Benutzerdefiniertes Update");

  public enum UpdateState {
    DONE, FAILED
  }

  private final File source;
  private final File target;
  private final SettingsPanel settingsPanel = new SettingsPanel();
  /**
   * Stays null until an update ends. The pool thread writes it, and volatile makes the write
   * visible to callers of getState.
   */
  private volatile UpdateState state;

  public SetupTask(File source, File target) {
    this.source = source;
    this.target = target;
  }

  public SettingsPanel getSettingsPanel() {
    return settingsPanel;
  }

  public UpdateState getState() {
    return state;
  }

  public CompletableFuture<UpdateState> startUpdate() {
    return CompletableFuture.supplyAsync(() -> {
      try {
        PathResolver.copyMissing(source, target);
        new PropertyIO().writePropertyFile(new File(target, "version.info"), ReleaseInfos.getVersionProperties());
        state = UpdateState.DONE;
      } catch (RuntimeException e) {
        log.error("config update from " + source + " failed", e);
        state = UpdateState.FAILED;
      }
      return state;
    });
  }

  public static class SettingsPanel extends JPanel {

    private final JCheckBox userDefinedUpdate = new JCheckBox(USER_DEFINED_UPDATE.getTranslation());

    SettingsPanel() {
      add(userDefinedUpdate);
    }

    public boolean isRecommendUserDefinedUpdate() {
      return userDefinedUpdate.isSelected();
    }
  }
}
