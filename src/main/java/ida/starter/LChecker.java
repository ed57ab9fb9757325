/*
 * Checks the license at startup and exits the JVM if no usable license is present. If there is
 * none, an activation dialog is opened once. A license that reports remaining days is treated as a
 * trial, and in GUI mode the user must choose to keep testing, activate, or shut down.
 */
package ida.starter;

import ida.ApplicationArguments;
import ida.base.IDAIcons;
import ida.base.gui.basement.UMH;
import ida.core.Application;
import ida.core.IDALicense;
import ida.gui.basement.ActivationDialog;
import ida.gui.tools.LoadFrame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.apache.log4j.Logger;

import tf.base.Trans;

public class LChecker {

  private static final Logger log = Logger.getLogger(LChecker.class);

  private static final Trans REMAINING_DAYS_MSG = new Trans("REMAINING_DAYS_MSG", "Sie haben noch %s Tage übrig, um IDA zu testen.");

  private static final Trans EXPIRED = new Trans("EXPIRED", "Der Testzeitraum ist abgelaufen");

  public static final Trans TEST_IDA = new Trans("TEST_IDA", "IDA testen");

  private static final Trans ENABLE_FULL_VERSION = new Trans("ENABLE_FULL_VERSION", "Vollversion freischalten/bestellen");

  private static final Trans SHUTDOWN = new Trans("SHUTDOWN", "Programm beenden");

  /**
   * Exits the process with status 0 when the check fails, disposing the loader window first if one
   * exists.
   */
  static void checkLicense(LoadFrame loader) {
    if (!checkLicense1(loader)) {
      if (loader != null) {
        loader.dispose();
      }
      System.exit(0);
    }
  }

  /**
   * Returns true for a license with no day count, and for a trial with zero or more days left.
   * Choosing activation reopens the dialog and rechecks recursively, so the user can retry until
   * they test or quit.
   */
  private static boolean checkLicense1(LoadFrame loader) {
    IDALicense license = IDALicense.getInstance();
    if (license == null) {
      new ActivationDialog();
      license = IDALicense.getInstance();
    }
    if (license == null) {
      return false;
    }
    Integer rd = license.getDaysRemain();
    // A trial in headless or no_user_input mode skips the question and falls through to the day
    // check below.
    if (rd != null && !Application.hasNoGui() && !ApplicationArguments.hasOption("no_user_input")) {
      log.debug("only test license, asking user to activate");
      // With rd = 5 the user sees the remaining-days message and three options; with rd = -1 they
      // see the expired text, and the test option is left out.
      String msg = rd >= 0 ? REMAINING_DAYS_MSG.getTranslation(rd) : EXPIRED.getTranslation();
      List<String> optionsList = new ArrayList<>(3);
      if (rd >= 0) {
        optionsList.add(TEST_IDA.getTranslation());
      }
      optionsList.add(ENABLE_FULL_VERSION.getTranslation());
      optionsList.add(SHUTDOWN.getTranslation());
      Icon icon = IDAIcons.getIcon("license-icon-250.png");
      String chosenOption = UMH.ask(UMH.msg(msg).icon(icon).extraOps(optionsList).noDefaultOption(true));
      log.info("user has chosen for: " + chosenOption);
      if (chosenOption == null || chosenOption.equals(SHUTDOWN.getTranslation())) {
        loader.dispose();
        System.exit(0);
      } else if (chosenOption.equals(ENABLE_FULL_VERSION.getTranslation())) {
        new ActivationDialog();
        return checkLicense1(loader);
      }

    }
    // The count is read again because activation may have replaced the trial license.
    rd = license.getDaysRemain();
    return rd == null || rd >= 0;
  }
}
