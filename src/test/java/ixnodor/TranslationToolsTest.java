/*
 * Tests the IDA translation tools on a config folder copied from deploy into a temp home. The
 * synchroniser adds texts missing from lang/en.properties as NEW and drops entries that no text
 * has, and the deleter drops those entries too. The extractor pairs German with English in an
 * export file, the translator saves an edited row as TRANSLATED, and Trans falls back to German
 * where a language has no entry. All tests share the one en.properties file.
 */
package ixnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ida.base.config.PathResolver;
import ida.core.ConfigFolderInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tf.base.ApplicationInfoObject;
import tf.base.LanguageResources;
import tf.base.Trans;
import tf.translator.Translator;

/** The translation tools on a config folder of their own. */
class TranslationToolsTest {

  static Path en;

  @BeforeAll
  static void copyConfig() throws Exception {
    System.setProperty("user.home", Files.createTempDirectory("ida").toString());
    PathResolver.copyMissing(new File("deploy/config"), PathResolver.getConfigDir());
    en = ConfigFolderInfo.getInfo().getFile("lang/en.properties").toPath();
  }

  /**
   * Appends an entry that no Trans declares, which synchronising and deleting must remove, and
   * returns its key for the check.
   */
  private static String unused() throws Exception {
    Files.writeString(en, Files.readString(en) + "ida.Gone.KEY=TRANSLATED|gone\n");
    return "ida.Gone.KEY";
  }

  @Test
  void synchronizeAddsNewAndRemovesUnused() throws Exception {
    String gone = unused();
    IDACodeConfigSynchronizer.main(new String[0]);
    String text = Files.readString(en);
    assertTrue(text.contains("ida.starter.ApplicationLoader.LOAD_PLUGINS=TRANSLATED|Loading plugins"));
    assertTrue(text.contains("ida.starter.ApplicationLoader.ERROR_LOADING_MAIN_FRAME=NEW|Fehler beim Laden des Main-Frames"));
    assertTrue(text.contains("extended.xml.ribHeight=NEW|Zargenhöhe"));
    assertTrue(text.contains("standard.properties.name=NEW|Standardansicht"));
    assertFalse(text.contains(gone));
    // A second run over the file the first run saved must report no changes.
    IDACodeConfigSynchronizer again = new IDACodeConfigSynchronizer(null, true);
    again.run();
    assertFalse(again.changes);
  }

  @Test
  void deleterRemovesUnused() throws Exception {
    String gone = unused();
    // Constructing the deleter is enough to rewrite the file.
    new IDAUnusedLanguageResourceDeleter();
    assertFalse(Files.readString(en).contains(gone));
  }

  @Test
  void exportPairsGermanWithEnglish() throws Exception {
    // The extractor writes this file into the working directory, so it is deleted in finally even
    // when an assertion fails.
    File export = new File("LANGUAGE_EXPORT_de-en.properties");
    try {
      IDALangPropertyExtractor.main(new String[0]);
      Properties props = new ida.base.io.PropertyIO().readPropertyFile(export);
      // Each export key joins the text key to the German text, and each value joins the English
      // state to the English text, both with a dash.
      assertEquals("TRANSLATED-Loading plugins", props.getProperty("ida.starter.ApplicationLoader.LOAD_PLUGINS-Plugins_laden"));
    } finally {
      export.delete();
    }
  }

  @Test
  void translatorSavesEditAsTranslated() throws Exception {
    ida.starter.ApplicationLoader.staticInitApplicationInfoObject();
    // readAll makes the next instance load every language file, and readAgain drops the cached
    // instance so that it is built anew.
    LanguageResources.readAll = true;
    LanguageResources.readAgain();
    DefaultTableModel model = Translator.createModel(Locale.GERMAN, true);
    int row = 0;
    while (!model.getValueAt(row, 1).equals("LOAD_MAIN_FRAME")) {
      row++;
    }
    model.setValueAt("Main window", row, 3);
    Translator.save();
    assertTrue(Files.readString(en).contains("ida.starter.ApplicationLoader.LOAD_MAIN_FRAME=TRANSLATED|Main window"));
  }

  @Test
  void translationFallsBackAndFormats() {
    ida.starter.ApplicationLoader.staticInitApplicationInfoObject();
    ApplicationInfoObject aio = ApplicationInfoObject.getInstance();
    aio.setReadLanguageResources(true);
    aio.setCurrentLanguage(Locale.ENGLISH);
    Trans days = new Trans("ida.starter.LChecker", "REMAINING_DAYS_MSG", "Sie haben noch %s Tage übrig, um IDA zu testen.");
    // String.format fills %s, so 3 gives the English sentence with 3 in it.
    assertEquals("You have 3 days left to test IDA.", days.getTranslation(3));
    // The log language is German here, so the same call gives the German default filled in.
    assertEquals("Sie haben noch 3 Tage übrig, um IDA zu testen.", days.getTranslationLog(3));
    // A text with no entry in the English file keeps its German default.
    assertEquals("Nur deutsch", new Trans("NOT_TRANSLATED", "Nur deutsch").getTranslation());
  }
}
