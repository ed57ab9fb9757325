/*
 * A message is built, logged at its level with any cause, and then answered from the queue of
 * mocked decisions, from a dialog, or with null. error and warn offer OK plus a report option and
 * pass the text and cause to supportService when report is chosen. ask with yesNo offers yes and
 * no instead. Filling MOCKED_USER_DECISIONS scripts the answers without any screen.
 */
package ida.base.gui.basement;

import ida.core.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Icon;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import tf.base.Trans;

/**
 * User message helper: every message is logged; it is shown only with a GUI and user input on.
 * An instance is a message with its options, made by {@link #msg(String)}.
 */
public class UMH {

  private static final Logger log = Logger.getLogger(UMH.class);

  public static final Trans YES = new Trans("YES", "Ja");
  private static final Trans NO = new Trans("NO", "Nein");
  private static final Trans OK = new Trans("OK", "OK");
  private static final Trans REPORT = new Trans("REPORT", "An den Support melden");

  public static boolean USER_INPUT_ENABLED = true;
  public static SupportService supportService;
  /** Answers that each ask takes, first to last, instead of asking the user. */
  public static final List<Supplier<String>> MOCKED_USER_DECISIONS = new ArrayList<>();

  public interface SupportService {
    void report(String text, Throwable cause);
  }

  private final String text;
  private Level level = Level.INFO;
  private Icon icon;
  private Throwable cause;
  /**
   * Defaults to a single OK option; the translation is taken when the message is built.
   */
  private List<String> options = List.of(OK.getTranslation());
  private boolean noDefaultOption;

  private UMH(String text) {
    this.text = text;
  }

  public static UMH msg(String text) {
    return new UMH(text);
  }

  public UMH icon(Icon icon) {
    this.icon = icon;
    return this;
  }

  public UMH extraOps(List<String> options) {
    this.options = options;
    return this;
  }

  public UMH noDefaultOption(boolean noDefaultOption) {
    this.noDefaultOption = noDefaultOption;
    return this;
  }

  /**
   * Logs the message and returns the option chosen: a mocked decision first, else the user's; null
   * when the dialog is closed, without a GUI or with user input off.
   */
  public static String ask(UMH msg) {
    log.log(msg.level, msg.text, msg.cause);
    // The lock ensures that two threads never take the same queued answer. The log entry above is
    // written even when a mocked answer is used.
    synchronized (MOCKED_USER_DECISIONS) {
      if (!MOCKED_USER_DECISIONS.isEmpty()) {
        return MOCKED_USER_DECISIONS.remove(0).get();
      }
    }
    // Mocked answers apply even without a GUI; these switches only yield null once the queue is
    // empty.
    if (!USER_INPUT_ENABLED || Application.hasNoGui()) {
      return null;
    }
    return IDAOptionDialog.show(msg.level, msg.text, msg.icon, msg.options, msg.noDefaultOption);
  }

  public static String ask(Level level, String text, Icon icon, boolean yesNo) {
    UMH msg = msg(text).icon(icon);
    msg.level = level;
    if (yesNo) {
      msg.options = List.of(YES.getTranslation(), NO.getTranslation());
    }
    return ask(msg);
  }

  public static void error(String text) {
    error(text, null);
  }

  public static void error(String text, Throwable cause) {
    show(Level.ERROR, text, cause);
  }

  public static void warn(String text, Throwable cause) {
    show(Level.WARN, text, cause);
  }

  /**
   * Behaves exactly like error; because the dialog is modal, the call waits for the user whenever
   * a dialog is shown.
   */
  public static void blockingError(String text, Throwable cause) {
    error(text, cause);
  }

  private static void show(Level level, String text, Throwable cause) {
    UMH msg = msg(text);
    msg.level = level;
    msg.cause = cause;
    msg.options = List.of(OK.getTranslation(), REPORT.getTranslation());
    // The answer is compared with the translated report text, so a null answer (closed dialog, no
    // GUI, input off) never reports, and neither does a missing support service.
    if (REPORT.getTranslation().equals(ask(msg)) && supportService != null) {
      supportService.report(text, cause);
    }
  }
}
