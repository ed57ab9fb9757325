/*
 * A single application object that keeps the main frame and a shutdown service. It tells whether a
 * screen is available and whether this is the first start, and it closes the program after an
 * optional yes/no question.
 */
package ida.core;

import ida.base.ReleaseInfos;
import ida.base.config.PathResolver;
import ida.base.gui.basement.UMH;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;

import org.apache.log4j.Level;

import tf.base.Trans;

public class Application {

  private static final Trans CLOSE_QUESTION = new Trans("CLOSE_QUESTION", "IDA beenden?");

  private static final Application app = new Application();

  private final ShutdownService shutdownService = new ShutdownService();
  private JFrame mainFrame;

  public static Application getApp() {
    return app;
  }

  public static boolean hasNoGui() {
    return GraphicsEnvironment.isHeadless();
  }

  public boolean isFirstStart() {
    // A first start is marked by the absence of user.properties in the config folder.
    return !ConfigFolderInfo.getInfo().getFile("user.properties").exists();
  }

  public static String getResourceInfo() {
    return "IDA " + ReleaseInfos.getVersionProperties().getProperty("version") + ", Java " + System.getProperty(
        "java.version") + ", " + System.getProperty("os.name") + ", config " + PathResolver.getConfigDir();
  }

  public ShutdownService getShutdownService() {
    return shutdownService;
  }

  public void setMainFrame(JFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void close(boolean askUser) {
    // Only the translated yes continues. No, a closed dialog, or a null answer without a GUI keeps
    // the program running.
    if (askUser && !UMH.YES.getTranslation().equals(UMH.ask(Level.INFO, CLOSE_QUESTION.getTranslation(), null, true))) {
      return;
    }
    if (mainFrame != null) {
      mainFrame.dispose();
    }
    // Passing true ends the JVM once persistence is closed and the lock is released.
    shutdownService.shutdownAll(true);
  }
}
