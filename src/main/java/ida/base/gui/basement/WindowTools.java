/*
 * Holds the application window and main frame for dialogs to use as their parent. Passing null to
 * setLocationRelativeTo centres a window on the screen.
 */
package ida.base.gui.basement;

import java.awt.Window;

import javax.swing.JFrame;

public class WindowTools {

  public static Window appWindow;
  public static JFrame mainFrame;

  public static void centerWindowOnScreen(Window window) {
    window.setLocationRelativeTo(null);
  }

  /** Centres the window on the app window when that is shown, else on the screen. */
  public static void centerWindow(Window window) {
    window.setLocationRelativeTo(appWindow != null && appWindow.isShowing() ? appWindow : null);
  }
}
