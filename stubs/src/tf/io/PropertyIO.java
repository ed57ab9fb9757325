// Stand-in for the tf translation library (no registry serves it): UTF-8 property files.
package tf.io;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

public class PropertyIO {

  public void writePropertyFile(File file, Properties props) {
    Properties sorted = new Properties() {
      @Override
      public Set<Map.Entry<Object, Object>> entrySet() {
        return new TreeMap<>(props).entrySet();
      }
    };
    file.getAbsoluteFile().getParentFile().mkdirs();
    try (Writer w = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
      sorted.store(w, null);
    } catch (IOException e) {
      throw new UncheckedIOException("cannot write " + file, e);
    }
  }

  /** Reads the file; a missing file gives no properties. */
  public Properties readPropertyFile(File file) {
    Properties props = new Properties();
    if (file.isFile()) {
      try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
        props.load(r);
      } catch (IOException e) {
        throw new UncheckedIOException("cannot read " + file, e);
      }
    }
    return props;
  }
}
