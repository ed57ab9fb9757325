package ida.plugin;

import ida.base.config.PathResolver;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import org.apache.log4j.Logger;

/**
 * Finds IDAPlugin implementations in the jars of the plugins folder beside the program.
 */
public class PluginLoader {

  private static final Logger log = Logger.getLogger(PluginLoader.class);

  public static List<IDAPlugin> getPlugins() {
    // Only files ending in .jar in the plugins folder under the execution directory are searched.
    File[] jars = PathResolver.listFiles(new File(PathResolver.getExecutionDirectory(), "plugins"), ".jar");
    URL[] urls = new URL[jars.length];
    try {
      for (int i = 0; i < jars.length; i++) {
        urls[i] = jars[i].toURI().toURL();
      }
    } catch (MalformedURLException e) {
      // A jar path that cannot be made into a URL stops the whole plugin search.
      throw new IllegalStateException(e);
    }
    List<IDAPlugin> plugins = new ArrayList<>();
    // The class loader uses the application's loader as parent so plugins see its classes; each
    // call creates a new loader and new plugin instances.
    ServiceLoader.load(IDAPlugin.class, new URLClassLoader(urls, PluginLoader.class.getClassLoader()))
        .forEach(plugins::add);
    // Counts found plugins against jars; a jar may provide none or several.
    log.info(plugins.size() + " plugins found in " + jars.length + " jars");
    return plugins;
  }
}
