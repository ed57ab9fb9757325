// Stand-in for the tf translation library (no registry serves it): a translatable text.
package tf.base;

import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A text with a German default; the group is the declaring class or, for config texts, the file.
 * Every instance registers in {@link #ALL}.
 */
public class Trans {

  public static final Collection<Trans> ALL = new ConcurrentLinkedQueue<>();

  private final String group;
  private final String key;
  private final String defaultText;

  public Trans(String key, String defaultText) {
    this(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getName(), key,
        defaultText);
  }

  public Trans(String group, String key, String defaultText) {
    this.group = group;
    this.key = key;
    this.defaultText = defaultText;
    ALL.add(this);
  }

  public String getGroup() {
    return group;
  }

  public String getKey() {
    return key;
  }

  public String getTranslation(Object... args) {
    return translate(ApplicationInfoObject.getInstance().getCurrentLanguage(), args);
  }

  public String getTranslationLog(Object... args) {
    return translate(LanguageResources.logLanguage, args);
  }

  public String getDefaultTranslation() {
    return defaultText;
  }

  private String translate(Locale language, Object[] args) {
    String text = LanguageResources.text(language, group, key);
    text = text == null ? defaultText : text;
    return args.length == 0 ? text : String.format(text, args);
  }
}
