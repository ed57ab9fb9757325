/*
 * Shows a modal Swing option dialog over the app window and returns the text of the chosen option.
 */
package ida.base.gui.basement;

import ida.base.ReleaseInfos;

import java.awt.Font;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.log4j.Level;

public class IDAOptionDialog {

  public static Font FONT;

  static String show(Level level, String text, Icon icon, List<String> options, boolean noDefaultOption) {
    // Escapes & and < before wrapping the text in HTML, so it shows literally, and turns newlines
    // into line breaks.
    JLabel label = new JLabel("<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>"));
    if (FONT != null) {
      label.setFont(FONT);
    }
    // ERROR and above get the error icon, WARN gets the warning icon, and anything lower gets the
    // question icon.
    int type = level.isGreaterOrEqual(Level.ERROR) ? JOptionPane.ERROR_MESSAGE
        : level.isGreaterOrEqual(Level.WARN) ? JOptionPane.WARNING_MESSAGE : JOptionPane.QUESTION_MESSAGE;
    Object[] ops = options.toArray();
    int chosen = JOptionPane.showOptionDialog(WindowTools.appWindow, label, ReleaseInfos.SOFTWARE_SHORT.getTranslation(),
        JOptionPane.DEFAULT_OPTION, type, icon, ops, noDefaultOption ? null : ops[0]);
    // Closing the dialog gives -1, which becomes null.
    return chosen < 0 ? null : options.get(chosen);
  }
}
