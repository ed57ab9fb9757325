/*
 * Loads all language resources and writes one properties file pairing each German text with its
 * English counterpart. For every group and key present in both locales, the export key is
 * group.key-germanText, with spaces replaced by underscores. The value is the English
 * translation's state name, a dash, and the English text. Groups or keys missing in either locale,
 * or with null entries, are skipped.
 */
package ixnodor;

import ida.base.Env;
import ida.base.io.PropertyIO;
import ida.starter.ApplicationLoader;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

import tf.base.LanguageResources;
import tf.translator.Translation;
import tf.translator.Translator;

public class IDALangPropertyExtractor {
  private static final Logger log = Logger
          .getLogger(IDALangPropertyExtractor.class);

  public static void main(String[] args) throws IOException {

    log.debug("Logger initialized");
    // These static switches are set before the application info is initialised and resources are
    // fetched below.
    Translator.LOAD_CLASSES = true;
    Env.TEST_RUN = false;
    LanguageResources.readAll = true;
    
    ApplicationLoader.staticInitApplicationInfoObject();

    log.debug("Start load language resources");
    final LanguageResources lr = LanguageResources.getInstance();
    // Nested as locale → group → key → Translation.
    Map<Locale, Map<String, Map<String, Translation>>> data = lr.getData();

    IDALangPropertyExtractor e = new IDALangPropertyExtractor();
    e.export(data, Locale.GERMAN, Locale.ENGLISH);

  }

  private void export(Map<Locale, Map<String, Map<String, Translation>>> data,
          Locale first, Locale second) throws IOException {
    PropertyIO io = new PropertyIO();

    // Written to the working directory; German and English give LANGUAGE_EXPORT_de-en.properties.
    File file = new File("LANGUAGE_EXPORT_" + first.toString() + "-" + second.toString() + ".properties");
    Properties props = new Properties();

    Map<String, Map<String, Translation>> d1 = data.get(first);
    Map<String, Map<String, Translation>> d2 = data.get(second);

    // Iterates the first locale's groups, so groups present only in the second locale never
    // appear.
    for (String group : d1.keySet()) {
      Map<String, Translation> m1 = d1.get(group);
      if (m1 == null) {
        continue;
      }
      Map<String, Translation> m2 = d2.get(group);
      if (m2 == null) {
        continue;
      }

      for (String key : m1.keySet()) {
        Translation t1 = m1.get(key);
        if (t1 == null) {
          continue;
        }
        Translation t2 = m2.get(key);
        if (t2 == null) {
          continue;
        }

        // For example, group "ui", key "NEW", German "Neue Datei" and English "New file" produce
        // "ui.NEW-Neue_Datei" mapped to "<state>-New file".
        String exportKey = group + "." + key + "-" + t1.getTranslation().replace(' ', '_');
        String value = t2.getState().name() + "-" + t2.getTranslation();
        props.put(exportKey, value);
      }

    }
    
    log.info("Start writing " + props.size() + " language units to " + file.getAbsolutePath());
    io.writePropertyFile(file, props);

    log.info("Finished writing " + props.size() + " language units to " + file.getAbsolutePath());
  }

}
