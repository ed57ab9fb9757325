/*
 * Asks for a licence key in a modal dialog and activates it against the licence server whose URL
 * comes from the general config. The constructor builds and shows the dialog and blocks until it
 * closes; the activate button calls activate, which posts the key, stores the returned licence
 * properties in the config folder and reports failures to the user. Without a GUI or user input,
 * nothing is shown and only a warning is logged.
 */
package ida.gui.basement;

import ida.base.gui.basement.UMH;
import ida.base.gui.basement.WindowTools;
import ida.base.io.PropertyIO;
import ida.config.general.VRCKeys;
import ida.config.general.VariousConfig;
import ida.core.Application;
import ida.core.ConfigFolderInfo;
import ida.core.IDALicense;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import tf.base.Trans;

public class ActivationDialog {

  private static final Logger log = Logger.getLogger(ActivationDialog.class);

  private static final Trans TITLE = new Trans("TITLE", "IDA aktivieren");
  private static final Trans KEY = new Trans("KEY", "Lizenzschlüssel:");
  private static final Trans ACTIVATE = new Trans("ACTIVATE", "Aktivieren");
  private static final Trans CANCEL = new Trans("CANCEL", "Abbrechen");
  private static final Trans EMPTY_KEY = new Trans("EMPTY_KEY", "Bitte geben Sie einen Lizenzschlüssel ein.");
  private static final Trans FAILED = new Trans("FAILED", "Die Aktivierung ist fehlgeschlagen: %s");

  public ActivationDialog() {
    // Returns before any Swing component is created, so headless runs never touch the window
    // system.
    if (Application.hasNoGui() || !UMH.USER_INPUT_ENABLED) {
      log.warn("no licence, and no user input to activate one");
      return;
    }
    // Application modal, so setVisible below blocks the caller until the dialog is disposed.
    JDialog dialog = new JDialog(WindowTools.appWindow, TITLE.getTranslation(), Dialog.ModalityType.APPLICATION_MODAL);
    JTextField key = new JTextField(30);
    JButton activate = new JButton(ACTIVATE.getTranslation());
    JButton cancel = new JButton(CANCEL.getTranslation());
    // The dialog stays open after a failed activation so the user can correct the key and try
    // again.
    activate.addActionListener(e -> {
      if (activate(key.getText())) {
        dialog.dispose();
      }
    });
    cancel.addActionListener(e -> dialog.dispose());
    JPanel keyPanel = new JPanel();
    keyPanel.add(new JLabel(KEY.getTranslation()));
    keyPanel.add(key);
    JPanel buttons = new JPanel();
    buttons.add(activate);
    buttons.add(cancel);
    dialog.add(keyPanel);
    dialog.add(buttons, BorderLayout.SOUTH);
    // Makes Enter in the key field press the activate button.
    dialog.getRootPane().setDefaultButton(activate);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.pack();
    WindowTools.centerWindow(dialog);
    dialog.setVisible(true);
  }

  /** Refuses an empty key; posts any other to the licence server and stores the licence it answers. */
  static boolean activate(String key) {
    // A key of only spaces counts as empty and is never sent to the server.
    if (key.isBlank()) {
      UMH.ask(Level.WARN, EMPTY_KEY.getTranslation(), null, false);
      return false;
    }
    String url = (String) VariousConfig.get(VRCKeys.LICENSE_SERVER_URL);
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      // Waits at most 5000 ms to connect; the timeout ends up in the IOException branch below.
      connection.setConnectTimeout(5000);
      // Needed for getOutputStream; writing a body this way sends the request as a POST.
      connection.setDoOutput(true);
      try (OutputStream out = connection.getOutputStream()) {
        // Sends a form body with a single field "key", whose value is trimmed and URL encoded in
        // UTF-8.
        out.write(("key=" + URLEncoder.encode(key.trim(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
      }
      // Only status 200 counts as success; any other status, redirects included, is reported as
      // failed.
      if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
        Properties licence = new Properties();
        try (InputStream in = connection.getInputStream()) {
          // The response body is read as a Java properties file, and its entries become the
          // licence.
          licence.load(in);
        }
        // Writing the licence file is what makes the activation stick; the returned true then lets
        // the dialog close.
        new PropertyIO().writePropertyFile(ConfigFolderInfo.getInfo().getFile(IDALicense.FILE_NAME), licence);
        return true;
      }
      InputStream error = connection.getErrorStream();
      // Shows the server's error body when there is one, otherwise the HTTP status message.
      UMH.ask(Level.WARN, FAILED.getTranslation(error == null ? connection.getResponseMessage()
          : new String(error.readAllBytes(), StandardCharsets.UTF_8)), null, false);
    } catch (IOException e) {
      // Connection and I/O errors show the URL together with the exception text.
      UMH.ask(Level.WARN, FAILED.getTranslation(url + ": " + e), null, false);
    }
    return false;
  }
}
