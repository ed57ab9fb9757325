// Stand-in for the tf translation library (no registry serves it): brings the language files in
// line with the texts of code and config.
package tf.tools;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import tf.base.AMS;
import tf.base.LanguageResources;
import tf.base.Trans;
import tf.translator.Translation;

public abstract class CodeConfigSynchronizer {

  private final boolean dryRun;
  public boolean changes;
  public final List<String> removed = new ArrayList<>();

  protected CodeConfigSynchronizer(boolean dryRun) {
    this.dryRun = dryRun;
  }

  protected abstract String[] getBasePackages();

  protected abstract boolean isRemoveNotPresent();

  public abstract void readConfigs();

  public void run() {
    readClassNames().forEach(LanguageResources::load);
    readConfigs();
    changes = write();
  }

  public Set<String> readClassNames() {
    Set<String> names = new TreeSet<>();
    try {
      for (String base : getBasePackages()) {
        String path = base.replace('.', '/');
        for (URL url : Collections.list(getClass().getClassLoader().getResources(path))) {
          Stream<String> files;
          if (url.getProtocol().equals("jar")) {
            files = ((JarURLConnection) url.openConnection()).getJarFile().stream().map(e -> e.getName());
          } else {
            Path root = Path.of(url.toURI());
            files = Files.walk(root).map(p -> path + "/" + root.relativize(p).toString().replace('\\', '/'));
          }
          files.filter(n -> n.startsWith(path + "/") && n.endsWith(".class"))
              .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
        }
      }
    } catch (IOException | URISyntaxException e) {
      throw new IllegalStateException("cannot scan the class path", e);
    }
    return names;
  }

  /**
   * Adds each registered text missing in a language file as NEW and, when asked, removes the
   * entries no text has. Saves the changed files unless this is a dry run.
   *
   * @return whether a file changed
   */
  protected boolean write() {
    boolean changed = false;
    List<Locale> languages = LanguageResources.getChoices();
    Set<String> present = Trans.ALL.stream().map(t -> t.getGroup() + "." + t.getKey()).collect(Collectors.toSet());
    for (Locale language : languages.subList(1, languages.size())) {
      Map<String, Map<String, Translation>> groups = LanguageResources.read(language);
      boolean fileChanged = false;
      for (Trans t : Trans.ALL) {
        fileChanged |= groups.computeIfAbsent(t.getGroup(), g -> new TreeMap<>()).putIfAbsent(t.getKey(),
            new Translation(t.getDefaultTranslation(), Translation.State.NEW)) == null;
      }
      if (isRemoveNotPresent()) {
        for (Map.Entry<String, Map<String, Translation>> group : groups.entrySet()) {
          for (String key : new ArrayList<>(group.getValue().keySet())) {
            if (!present.contains(group.getKey() + "." + key)) {
              group.getValue().remove(key);
              removed.add(language + ": " + group.getKey() + "." + key);
              fileChanged = true;
            }
          }
        }
      }
      if (fileChanged && !dryRun) {
        try {
          LanguageResources.write(language, groups);
        } catch (UncheckedIOException e) {
          AMS.error(e.getMessage(), e);
        }
      }
      changed |= fileChanged;
    }
    return changed;
  }
}
