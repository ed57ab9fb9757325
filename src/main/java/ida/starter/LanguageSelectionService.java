/*
 * Picks the user's language and saves it to the general configuration. The system default locale
 * is used directly when it or a unique same-language variant is offered. Otherwise a modal dialog
 * lists every available locale by its own display name. The chosen display string is mapped back
 * to a Locale by matching those same names.
 */
package ida.starter;

import ida.base.gui.basement.WindowTools;
import ida.config.general.VRCKeys;
import ida.config.general.VariousConfig;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import tf.base.LanguageResources;
import tf.base.Trans;

class LanguageSelectionService {

  private static final Logger log = Logger.getLogger(LanguageSelectionService.class);

  private static final Trans LANGUAGE_CHOICE_TITLE = new Trans("LANGUAGE_CHOICE_TITLE", "Sprachauswahl");

  /**
   * Nothing is saved when no language was chosen. If the property change is vetoed, the error is
   * only logged and the stored language stays as it was.
   */
  static void chooseLanguage() {
    Locale userLang = chooseUserLanguage();
    if (userLang != null) {
      VariousConfig vi = VariousConfig.getInstance();
      try {
        vi.setPropertyValue(VRCKeys.LANGUAGE, userLang);
        vi.saveToFile();
      } catch (PropertyVetoException e) {
        log.error("language could not be changed", e);
      }
    }
  }

  static Locale chooseUserLanguage() {
    Locale defaultLocale = Locale.getDefault();
    List<Locale> choices = LanguageResources.getChoices();
    // An exact match, such as a default of de_DE that is among the choices, returns at once
    // without any dialog.
    if (choices.contains(defaultLocale)) {
      return defaultLocale;
    }
    // With a default of de_AT and de_DE as the only German choice, this step returns de_DE. Zero
    // or several matches fall through to the dialog.
    List<Locale> languageMatches = choices.stream().filter(l -> l.getLanguage().equals(defaultLocale.getLanguage()))
        .collect(Collectors.toList());
    if (languageMatches.size() == 1) {
      return languageMatches.get(0);
    }
    JComboBox<String> userLanguageBox = new JComboBox<>();
    DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
    for (Locale choice : choices) {
      // Each locale is shown in its own language, for example French as français, so users can
      // recognise their language whatever the current locale is.
      model.addElement(choice.getDisplayName(choice));
    }
    userLanguageBox.setModel(model);
    Locale def = VRCKeys.LANGUAGE.getDefaultValue();
    // The configured default language is preselected. This only works if its display name equals
    // one of the listed entries.
    model.setSelectedItem(def.getDisplayName(def));
    JDialog dialog = new JDialog();
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.setTitle(LANGUAGE_CHOICE_TITLE.getTranslation());
    dialog.setModal(true);
    JPanel cp = new JPanel();
    double[] cols = { TableLayout.FILL, TableLayout.PREFERRED, TableLayout.FILL };
    // The FILL rows and columns around the PREFERRED cells keep the label, combo box and button
    // centred. The 10-pixel rows space them apart.
    double[] rows = { TableLayout.FILL, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, 10, TableLayout.PREFERRED, TableLayout.FILL };

    cp.setLayout(new TableLayout(new double[][] { cols, rows }));

    cp.add(new JLabel("<html>Bitte wählen Sie ihre Sprache/<br/>Please choose your language:</html>"), "1,1");
    cp.add(userLanguageBox, "1,3");
    JButton ok = new JButton("OK");
    ok.addActionListener(e -> {
      // The command acts as a completion marker. Closing the window instead leaves it unset, so
      // the check after setVisible returns null.
      ok.setActionCommand("done");
      dialog.dispose();
    });
    ok.addKeyListener(new KeyAdapter() {
      @Override
      public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          // Lets Enter confirm the choice while the button has focus.
          ok.doClick();
        }
      }
    });
    ok.requestFocus();
    cp.add(ok, "1,5");
    dialog.setContentPane(cp);
    dialog.pack();
    int w = dialog.getWidth();
    int h = dialog.getHeight();
    // The dialog is at least 400 by 400 pixels, or larger if the packed size is bigger.
    dialog.setSize(new Dimension(Math.max(w, 400), Math.max(h, 400)));
    WindowTools.centerWindow(dialog);

    ok.requestFocus();
    // Because the dialog is modal, this call blocks until it is disposed.
    dialog.setVisible(true);

    if (ok.getActionCommand().equals("done")) {
      return getLocale((String) userLanguageBox.getSelectedItem());
    }
    return null;// means: do not change language
  }

  /**
   * Returns null when the given text matches no choice's self-localised display name.
   */
  public static Locale getLocale(String rep) {
    for (Locale l : LanguageResources.getChoices()) {
      if (l.getDisplayName(l).equals(rep)) {
        return l;
      }
    }
    return null;
  }
}
