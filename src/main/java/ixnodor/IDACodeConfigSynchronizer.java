/*
 * Adapts the generic code/config synchronizer to this application. The base class drives the run,
 * and these overrides supply the single base package "ida", the removal flag, and a readConfigs
 * step. That step calls each configuration reader for its loading side effect and discards the
 * results. readClassNames, readConfigs and write each advance an optional LoadFrame progress bar
 * before or after delegating. The increments add to whatever percentage the loader already shows,
 * so a caller can pre-set a starting value. With a null loader, as main passes, all progress
 * updates are skipped.
 */
package ixnodor;

import ida.core.ConfigFolderInfo;
import ida.core.MissingConfigFileException;
import ida.data.instrument.InstrumentDefinition;
import ida.data.instrument.InstrumentTypes;
import ida.data.person.PersonDefinition;
import ida.data.photo.InstrumentStandardCategories;
import ida.data.photo.PersonStandardCategories;
import ida.gui.tools.LoadFrame;
import ida.iview.InstrumentViewData;
import ida.measurementObjects.MeasurementObjectsDefinitionXMLReader;
import ida.protocols.ProtocolConfigs;
import ida.protocols.ProtocolDefinitionFile;
import ida.starter.ApplicationLoader;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import tf.base.Trans;
import tf.tools.CodeConfigSynchronizer;

public final class IDACodeConfigSynchronizer extends CodeConfigSynchronizer {

  private static final Logger log = Logger
          .getLogger(IDACodeConfigSynchronizer.class);

  /**
   * The %s is filled with the name of the file or folder being read; READ_CLASSES instead gets the
   * SCAN_PACKAGES or LOAD_CLASSES text.
   */
  private static final Trans READ_CONFIG = new Trans("READ_CONFIG",
          "Durchsuche Konfiguration nach Übersetzungsressourcen:\n %s");
  private static final Trans READ_CLASSES = new Trans("READ_CLASSES",
          "Durchsuche Quellcode nach Übersetzungsressourcen:\n %s");

  private static final Trans SCAN_PACKAGES = new Trans("SCAN_PACKAGES",
          "Scanne Klassenpakete");
  private static final Trans LOAD_CLASSES = new Trans("LOAD_CLASSES",
          "Lade %s Klassen");
  private static final Trans WRITE = new Trans("WRITE",
          "Schreibe Veränderungen in die Sprachenkonfiguration");

  /**
   * May be null; both progress helpers check for null before touching it.
   */
  private final LoadFrame loader;
  /**
   * Handed to the base class through isRemoveNotPresent; every caller shown passes true.
   */
  private final boolean   removeNotPresent;

  public static void main(String[] args) {
    // Application info must be initialised before the configuration singletons are read during
    // run.
    ApplicationLoader.staticInitApplicationInfoObject();
    final IDACodeConfigSynchronizer cc = new IDACodeConfigSynchronizer(null,
            true);
    cc.run();
  }

  public IDACodeConfigSynchronizer(LoadFrame loader, boolean removeNotPresent) {
    super(false);
    this.loader = loader;
    this.removeNotPresent = removeNotPresent;
  }

  @Override
  protected String[] getBasePackages() {
    return new String[] { "ida" };
  }

  @Override
  protected boolean isRemoveNotPresent() {
    return removeNotPresent;
  }

  @Override
  public Set<String> readClassNames() {
    // Advances 10 points before the base scan and 10 after it, so class reading adds 20 in total.
    increaseLoader(10,
            READ_CLASSES.getTranslation(SCAN_PACKAGES.getTranslation()));
    final Set<String> classNames = super.readClassNames();
    increaseLoader(10,
            READ_CLASSES.getTranslation(LOAD_CLASSES.getTranslation()));

    return classNames;
  }

  /**
   * load languageSpecific files like protocolDefinition
   *
   */
  @Override
  public void readConfigs() {

    final File configPath = ConfigFolderInfo.getInfo().getConfigPath();
    // Precondition: the config path must be an existing directory whose listing succeeds;
    // otherwise MissingConfigFileException is thrown before anything is loaded.
    if (configPath.isDirectory() && configPath.list() != null) {
      increaseLoader(10, READ_CONFIG.getTranslation(ConfigFolderInfo.getInfo()
              .getPhotoCategoriesFolder().getName()));
      // Called only for the loading side effect, and the returned instance is discarded; the same
      // holds for each singleton call below.
      InstrumentStandardCategories.getInstances();// initiates instrument categories
      increaseLoader(2, READ_CONFIG.getTranslation(ConfigFolderInfo.getInfo()
              .getPersonStdPhotoCatsDef().getName()));
      PersonStandardCategories.getInstance();// initiates person categories

      final Map<String, ProtocolDefinitionFile> vpFiles = ProtocolConfigs
              .getInstance().getProtocolDefinitionFileMap();

      // Progress added here is 10+2, then 9 plus one per instrument view, then 4×2 at the end. For
      // example, with protocol files and 5 views that is 10+2+9+5+8 = 34 points, and without
      // protocol files it is 20.
      if (!vpFiles.isEmpty()) {
        for (final String key : vpFiles.keySet()) {
          // getDefinition is called on every file to force it to load; the returned definitions
          // are not kept.
          vpFiles.get(key).getDefinition();
        }

        // The message shows the parent folder of whichever file the map's value iterator yields
        // first.
        increaseLoader(9, READ_CONFIG.getTranslation(vpFiles.values()
                .iterator().next().getFile().getParentFile().getAbsolutePath()));

        for (final InstrumentViewData ivd : InstrumentViewData
                .getAllViewData()) {
          increaseLoader(1, READ_CONFIG.getTranslation(ivd.getPropertiesFile()
                  .getName()));
          ivd.getNameTrans();
        }
      } else {
        log.warn("no protocol definition files found");
      }
      increaseLoader(2,
              READ_CONFIG.getTranslation(ConfigFolderInfo.getInfo()
                      .getMeasurementObjectsDefinition().getName()));
      MeasurementObjectsDefinitionXMLReader.read();
      increaseLoader(2, READ_CONFIG.getTranslation(ConfigFolderInfo.getInfo()
              .getInstrumentDefinition().getName()));
      InstrumentDefinition.getInstance();
      increaseLoader(2, READ_CONFIG.getTranslation(ConfigFolderInfo.getInfo()
              .getPersonDefinition().getName()));
      PersonDefinition.getInstance();
      increaseLoader(2, READ_CONFIG.getTranslation(ConfigFolderInfo.getInfo()
              .getInstrumentTypes().getName()));
      try {
        // A failure here is logged and swallowed so the run can continue, whereas exceptions from
        // the other loaders propagate to the caller.
        InstrumentTypes.getInstance();
      } catch (final Exception e) {
        log.error("cannot load instrument types", e);
      }
    } else {
      throw new MissingConfigFileException(configPath);
    }

  }

  @Override
  protected boolean write() {
    // Adds 10 points before writing and returns the base result unchanged.
    increaseLoader(10, WRITE.getTranslation());
    return super.write();
  }

  private void increaseLoader(int percent, String newMessage) {
    if (loader != null) {
      // Reads the loader's current value instead of keeping a counter here. For example, a loader
      // already at 20 goes to 30 and then 40 across readClassNames.
      final int newState = loader.getPercentValue() + percent;
      setLoader(newState, newMessage);
    }
  }

  private void setLoader(int newState, String newMessage) {
    // Repeats the null check so the method is also safe to call directly.
    if (loader != null) {
      loader.setPercentValue(newState, newMessage);
    }
  }

}
