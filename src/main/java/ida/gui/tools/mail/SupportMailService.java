/*
 * Sends a problem report by SMTP to the support address from the general config and tells the user
 * when sending fails. The support address is both sender and recipient; the body holds the stack
 * trace of the cause, if any, followed by the application's resource info.
 */
package ida.gui.tools.mail;

import ida.base.gui.basement.UMH;
import ida.config.general.VRCKeys;
import ida.config.general.VariousConfig;
import ida.core.Application;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import tf.base.Trans;

public class SupportMailService {

  private static final Logger log = Logger.getLogger(SupportMailService.class);

  private static final Trans SEND_FAILED = new Trans("SEND_FAILED", "Die Meldung an den Support konnte nicht gesendet werden: %s");

  public static void reportToSupport(String text, Throwable cause) {
    String address = (String) VariousConfig.get(VRCKeys.SUPPORT_ADDRESS);
    Properties props = new Properties();
    props.put("mail.smtp.host", VariousConfig.get(VRCKeys.SMTP_HOST));
    // The port is turned into a string before it goes into the mail properties.
    props.put("mail.smtp.port", String.valueOf(VariousConfig.get(VRCKeys.SMTP_PORT)));
    // Caps connecting and each socket read at 10000 ms, so a hanging server fails with a
    // MessagingException instead of blocking forever.
    props.put("mail.smtp.connectiontimeout", "10000");
    props.put("mail.smtp.timeout", "10000");
    StringWriter body = new StringWriter();
    if (cause != null) {
      // Without a cause the body starts with an empty line followed by the resource info.
      cause.printStackTrace(new PrintWriter(body));
    }
    try {
      MimeMessage message = new MimeMessage(Session.getInstance(props));
      message.setFrom(new InternetAddress(address));
      message.setRecipients(Message.RecipientType.TO, address);
      // The report text becomes the subject, encoded as UTF-8.
      message.setSubject(text, "UTF-8");
      message.setText(body + "\n" + Application.getResourceInfo(), "UTF-8");
      // Sends synchronously on the calling thread, which waits until the server accepts or the
      // timeouts run out.
      Transport.send(message);
      log.info("report sent to " + address);
    } catch (MessagingException e) {
      log.error("cannot send the report to " + address, e);
      // The failure is logged and shown to the user but not thrown, so callers always continue.
      UMH.ask(Level.WARN, SEND_FAILED.getTranslation(e.getMessage()), null, false);
    }
  }
}
