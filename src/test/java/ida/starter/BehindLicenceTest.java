/*
 * Runs the steps the application takes after its licence check directly, on a config that
 * copyConfigsIfNecessary copies from the deploy folder into a temp home once for the whole class.
 * Protocol definitions are counted, key links between property-object definitions are resolved,
 * table column order and widths are read from appstate.properties, and plugins in a plugins folder
 * are initialised. All tests share the copied config and the static definition instances. The
 * plugin test switches the execution directory, and it stays switched for any test that runs
 * later.
 */
package ida.starter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ida.base.config.PathResolver;
import ida.core.ConfigFolderInfo;
import ida.data.PropertyObjectDefinition;
import ida.data.PropertyObjectDefinitionResolver;
import ida.data.instrument.InstrumentDefinition;
import ida.data.person.PersonDefinition;
import ida.plugin.IDAPlugin;
import ida.plugin.PluginLoader;
import ida.properties.PropertyKey;
import ida.protocols.ProtocolConfigs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The steps of initApp behind the licence check, on the config a start copies. */
class BehindLicenceTest {

  /**
   * Set by Plugin.init; it is static because the test never holds the plugin instance that
   * PluginLoader returns.
   */
  static boolean pluginInitialised;

  /**
   * Public, static and with a no-argument constructor, so that it can be created from the class
   * name the jar's services file gives.
   */
  public static class Plugin implements IDAPlugin {
    @Override
    public void init() {
      pluginInitialised = true;
    }
  }

  @BeforeAll
  static void copyConfig() throws Exception {
    System.setProperty("user.home", Files.createTempDirectory("ida").toString());
    PathResolver.initDirs();
    PathResolver.setExecutionDirectory(new File("deploy").getAbsoluteFile());
    PathResolver.copyConfigsIfNecessary();
  }

  private static PropertyKey<?> key(PropertyObjectDefinition definition, String name) {
    // Finds a key by property name; get throws NoSuchElementException when no key has that name,
    // which fails the test.
    return definition.getPropertyKeys().stream().filter(k -> k.getPropertyName().equals(name)).findFirst().get();
  }

  @Test
  void protocolEntriesCountedAndUnique() {
    ProtocolConfigs configs = ProtocolConfigs.getInstance();
    // Follows the deploy config: two protocol files with four entries in all, three of them
    // unique, so one entry occurs twice.
    assertEquals(2, configs.getProtocolDefinitionFileMap().size());
    assertEquals(4, configs.countAllEntrys());
    assertEquals(3, configs.getUniqueEntrysMap().size());
  }

  @Test
  void keyLinksResolvedAndUnknownOneFails() throws Exception {
    new PropertyObjectDefinitionResolver(InstrumentDefinition.getInstance()).resolveKeyLinks();
    // assertSame requires the maker key to link to the very key object of the person definition,
    // not to an equal copy.
    assertSame(key(PersonDefinition.getInstance(), "name"), key(InstrumentDefinition.getInstance(), "maker").getLinkedKey());
    // The link person.age names a key the person definition does not have, so resolving must throw
    // IllegalStateException with that name in its message.
    Path bad = Files.writeString(ConfigFolderInfo.getInfo().getFile("bad.xml").toPath(),
        "<definition><group name='g'><key name='k' type='String' label='K' link='person.age'/></group></definition>");
    // An empty anonymous subclass gives a definition named bad, read from the file just written.
    PropertyObjectDefinition definition = new PropertyObjectDefinition("bad", bad.toFile()) {};
    Exception e = assertThrows(IllegalStateException.class, new PropertyObjectDefinitionResolver(definition)::resolveKeyLinks);
    assertTrue(e.getMessage().contains("person.age"));
  }

  @Test
  void columnsFromAppState() throws Exception {
    // Lists the instrumentTable columns in display order as name:width: year first, then name with
    // width 120.
    Files.writeString(ConfigFolderInfo.getInfo().getFile("appstate.properties").toPath(), "instrumentTable=year:50,name:120\n");
    // updateKeysOnAppState is private, so it is called through reflection, and invoke takes null
    // because the method is static.
    Method update = ApplicationLoader.class.getDeclaredMethod("updateKeysOnAppState");
    update.setAccessible(true);
    update.invoke(null);
    InstrumentDefinition instrument = InstrumentDefinition.getInstance();
    // Indices follow the order in appstate and start at 1: year is 1, name is 2.
    assertEquals(1, key(instrument, "year").getDefinitionIdx());
    assertEquals(2, key(instrument, "name").getDefinitionIdx());
    assertEquals(120, key(instrument, "name").getColumnWidth());
    // An instrument key missing from the entry, such as type, stops being an initial table column;
    // the person definition has no entry and keeps its own setting.
    assertFalse(key(instrument, "type").isInitialTableCol());
    assertTrue(key(PersonDefinition.getInstance(), "city").isInitialTableCol());
  }

  @Test
  void pluginOfPluginsFolderInitialised() throws Exception {
    // A fresh execution directory that holds only plugins/p.jar.
    Path exec = Files.createTempDirectory("exec");
    Files.createDirectories(exec.resolve("plugins"));
    try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(exec.resolve("plugins/p.jar").toFile()))) {
      // The jar holds only the services file that names Plugin; the class itself loads from the
      // test class path.
      jar.putNextEntry(new ZipEntry("META-INF/services/" + IDAPlugin.class.getName()));
      jar.write(Plugin.class.getName().getBytes(StandardCharsets.UTF_8));
    }
    PathResolver.setExecutionDirectory(exec.toFile());
    PluginLoader.getPlugins().forEach(IDAPlugin::init);
    assertTrue(pluginInitialised);
  }
}
