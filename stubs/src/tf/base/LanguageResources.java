// Stand-in for the tf translation library (no registry serves it): the texts of every language.
package tf.base;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import tf.io.PropertyIO;
import tf.translator.Translation;
import tf.translator.Translator;

/**
 * The default language's texts are those of the registered {@link Trans}; each other language is
 * "lang/&lt;tag&gt;.properties", a line "&lt;group&gt;.&lt;KEY&gt;=&lt;STATE&gt;|&lt;text&gt;".
 */
public class LanguageResources {

  public static Locale logLanguage = Locale.GERMAN;
  /** Reads every language file, else only the current language's. */
  public static boolean readAll;

  private static LanguageResources instance;

  private final Map<Locale, Map<String, Map<String, Translation>>> data = new LinkedHashMap<>();

  private LanguageResources() {
    if (readAll) {
      getChoices().forEach(this::get);
    }
  }

  public static synchronized LanguageResources getInstance() {
    return instance != null ? instance : (instance = new LanguageResources());
  }

  public static boolean initialize() {
    readAgain();
    File dir = ApplicationInfoObject.getInstance().getLanguageResourceDirectory();
    return dir != null && dir.isDirectory();
  }

  public static synchronized void readAgain() {
    instance = null;
  }

  public static List<Locale> getChoices() {
    List<Locale> choices = new ArrayList<>(List.of(ApplicationInfoObject.getInstance().getDefaultLanguage()));
    String[] files = ApplicationInfoObject.getInstance().getLanguageResourceDirectory()
        .list((dir, name) -> name.endsWith(".properties"));
    for (String file : files == null ? new String[0] : files) {
      choices.add(Locale.forLanguageTag(file.replace(".properties", "")));
    }
    return choices;
  }

  static String text(Locale language, String group, String key) {
    ApplicationInfoObject aio = ApplicationInfoObject.getInstance();
    if (language == null || language.equals(aio.getDefaultLanguage()) || !aio.isReadLanguageResources()) {
      return null;
    }
    Translation t = getInstance().get(language).getOrDefault(group, Map.of()).get(key);
    return t == null ? null : t.getTranslation();
  }

  private synchronized Map<String, Map<String, Translation>> get(Locale language) {
    return data.computeIfAbsent(language, LanguageResources::read);
  }

  public Map<Locale, Map<String, Map<String, Translation>>> getData() {
    if (Translator.LOAD_CLASSES) {
      data.values().forEach(groups -> groups.keySet().forEach(LanguageResources::load));
    }
    Map<String, Map<String, Translation>> defaults = new TreeMap<>();
    for (Trans t : Trans.ALL) {
      defaults.computeIfAbsent(t.getGroup(), g -> new TreeMap<>())
          .put(t.getKey(), new Translation(t.getDefaultTranslation(), Translation.State.TRANSLATED));
    }
    data.put(ApplicationInfoObject.getInstance().getDefaultLanguage(), defaults);
    return data;
  }

  /** Loads and so initialises the class, if the name is one. */
  public static void load(String className) {
    try {
      Class.forName(className);
    } catch (ClassNotFoundException | LinkageError e) {
      // a config file's group
    }
  }

  private static File file(Locale language) {
    return new File(ApplicationInfoObject.getInstance().getLanguageResourceDirectory(),
        language.toLanguageTag() + ".properties");
  }

  public static Map<String, Map<String, Translation>> read(Locale language) {
    Map<String, Map<String, Translation>> groups = new TreeMap<>();
    new PropertyIO().readPropertyFile(file(language)).forEach((k, v) -> {
      String key = (String) k;
      String[] stateText = ((String) v).split("\\|", 2);
      int dot = key.lastIndexOf('.');
      groups.computeIfAbsent(key.substring(0, dot), g -> new TreeMap<>()).put(key.substring(dot + 1),
          new Translation(stateText[1], Translation.State.valueOf(stateText[0])));
    });
    return groups;
  }

  public static void write(Locale language, Map<String, Map<String, Translation>> groups) {
    Properties props = new Properties();
    groups.forEach((g, keys) -> keys.forEach((k, t) -> props.put(g + "." + k, t.getState() + "|" + t.getTranslation())));
    new PropertyIO().writePropertyFile(file(language), props);
  }
}
