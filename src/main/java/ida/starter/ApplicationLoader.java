/*
 * Runs the whole application startup in a fixed order: shutdown hook, static services, config and
 * single-instance checks, user data, language choice, config update, bean definitions, config
 * verification, look and feel, persistence, license, admin logon, protocol and object definitions,
 * plugins and finally the main frame. initLoader builds the optional LoadFrame first, and initApp
 * then reports progress to it, moving each frame change onto the Swing event thread with
 * invokeAndWait, so initApp must not run on that thread. Several steps end the JVM with exit code
 * 0 when the user declines or a definition cannot be created. Components share state through
 * static singletons, the public allLoaded flag and the static admin and staticInitDone guards.
 */
package ida.starter;

import ida.ApplicationArguments;
import ida.base.Env;
import ida.base.IDAIcons;
import ida.base.ReleaseInfos;
import ida.base.StaticContext;
import ida.base.config.PathResolver;
import ida.base.gui.ColorHelper;
import ida.base.gui.basement.IDAOptionDialog;
import ida.base.gui.basement.UMH;
import ida.base.gui.basement.UserMessageHelper;
import ida.base.gui.basement.WindowTools;
import ida.base.io.xml.AbstractXMLReader;
import ida.base.properties.ObjectCrypter;
import ida.config.PropertyKeyVerification;
import ida.config.database.DatabaseConfig;
import ida.config.filepaths.FileConfig;
import ida.config.general.VRCKeys;
import ida.config.general.VariousConfig;
import ida.config.measurement.MeasurementConfig;
import ida.config.print.PrintConfig;
import ida.config.user.UserData;
import ida.config.user.UserDataReader;
import ida.config.user.UserDataWriter;
import ida.config.view.VCKeys;
import ida.config.view.ViewConfig;
import ida.core.Application;
import ida.core.ApplicationServices;
import ida.core.ConfigFolderInfo;
import ida.core.IDAFileLock;
import ida.core.IDALicense;
import ida.data.PropertyObjectDefinition;
import ida.data.PropertyObjectDefinitionResolver;
import ida.data.instrument.InstrumentDefinition;
import ida.data.person.PersonDefinition;
import ida.data.photo.Photo;
import ida.gui.base_components.property_table.POTableSettings;
import ida.gui.basement.MainFrame;
import ida.gui.laf.LookAndFeelService;
import ida.gui.tools.LoadFrame;
import ida.gui.tools.importexport.ExportConfig;
import ida.gui.tools.mail.SupportMailService;
import ida.gui.tools.refl.ConverterRegister;
import ida.gui.tools.refl.TypeConverter;
import ida.gui.tools.valedit.Validator;
import ida.io.appstate.ApplicationState;
import ida.io.persistence.PersistenceMakros;
import ida.io.persistence.sql.SQLPersistence;
import ida.measurementObjects.MeasurementObjectsDefinitionXMLReader;
import ida.plugin.IDAPlugin;
import ida.plugin.PluginLoader;
import ida.properties.PropertyGroupDefinition;
import ida.properties.PropertyKey;
import ida.protocols.ProtocolConfigs;
import ida.setup.IdaSetup;
import ida.setup.SetupArguments;
import ida.setup.SetupOperation;
import ida.setup.update.SetupTask;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import tf.base.AMS;
import tf.base.ApplicationInfoObject;
import tf.base.LanguageResources;
import tf.base.Trans;

/**
 * Initializes an {@link Application} object and all of its needed components.
 */
public class ApplicationLoader {

    private final static Logger log = Logger.getLogger(ApplicationLoader.class);

    /**
     * Message keys with German default texts; the %s placeholder receives the path of the
     * definition file that could not be loaded, as filled in by readBeanDefinitions.
     */
    public static final Trans ERROR_READING_INSTRUMENT_DEFINITION = new Trans("ERROR_READING_INSTRUMENT_DEFINITION",
            "Fehler beim Lesen der Instrumenten-Definition aus '%s'");
    public static final Trans ERROR_READING_PERSON_DEFINITION = new Trans("ERROR_READING_PERSON_DEFINITION",
            "Fehler beim Lesen der Personen-Definition aus '%s'");
    public static final Trans ERROR_WHEN_LOADING_CONFIG_FILE = new Trans("ERROR_WHEN_LOADING_CONFIG_FILE",
            "Fehler beim Laden einer Konfigurationsdatei");
    /**
     * Progress captions that setLoadState shows on the load frame, in the order in which initApp
     * reaches them.
     */
    private final static Trans CONFIGURE_LOOK_AND_FEEL = new Trans("CONFIGURE_LOOK_AND_FEEL", "Look&Feel konfigurieren");
    private final static Trans LOADING_USER_DATA = new Trans("LOADING_USER_DATA", "Lade Benutzerkennung");
    private final static Trans INITIALIZE_PERSISTENCE_LAYER = new Trans("INITIALIZE_PERSISTENCE_LAYER", "Datenbank " +
            "initialisieren");
    private final static Trans PERSISTENCE_INIT_ERROR = new Trans("PERSISTENCE_INIT_ERROR",
            "Fehler bei Initialisierung der Persistenzschicht");
    private final static Trans READ_PROTOCOL_DEFINITIONS =
            new Trans("READ_PROTOCOL_DEFINITIONS", "Vermessungsprotokoll-Definitionen einlesen");
    private final static Trans READ_OBJECT_DEFINITIONS =
            new Trans("READ_OBJECT_DEFINITIONS", "Objekt-Definitionen einlesen");
    private final static Trans LOAD_MAIN_FRAME = new Trans("LOAD_MAIN_FRAME", "Hauptfenster laden");
    private final static Trans LOAD_PLUGINS = new Trans("LOAD_PLUGINS", "Plugins laden");
    private final static Trans ERROR_LOADING_MAIN_FRAME = new Trans("ERROR_LOADING_MAIN_FRAME",
            "Fehler beim Laden des Main-Frames");
    private final static Trans CHECKING_LICENSE = new Trans("CHECKING_LICENSE", "Prüfe Lizenz.");

    /**
     * The %s placeholder receives the absolute config folder path in checkConfigIsPresent.
     */
    private final static Trans NO_CONFIG = new Trans("NO_CONFIG",
            "Die Konfiguration wurde nicht unter '%s' gefunden. Trotzdem starten?");

    private final static Trans IDA_ALREADY_RUNNING = new Trans("IDA_ALREADY_RUNNING",
            "IDA läuft bereits oder wurde nicht richtig beendet. " +
                    "Trotzdem starten?");

    private final static Trans OLD_CONFIG_INFO_ERROR = new Trans("OLD_CONFIG_INFO_ERROR",
            "Das Update kann aufgrund eines Fehlers nicht ausgeführt werden. " +
                    "Bitte kontaktieren Sie den Support.");

    /**
     * Text of the final log line of initApp, which is written after allLoaded has become true.
     */
    public static final String ALL_LOADED_LOG = "Finished loading IDA components";

    private final static Trans UPDATE_CONFIG_PREPARE = new Trans("UPDATE_CONFIG_PREPARE",
            "Bereite Update der Konfiguration vor");
    private final static Trans UPDATE_CONFIG_PROCESS = new Trans("UPDATE_CONFIG_PROCESS",
            "Durchführung von Konfigurationsupdate");

    /**
     * Sets a flag if the method
     * {@link #initApp(Application, LoadFrame)} was already executed
     */
    public static boolean allLoaded = false;


    /**
     * Initializes the application and starts it
     *
     * @param app    the App object
     * @param loader the LoadFrame
     */
    static void initApp(Application app, LoadFrame loader) {
        // register app shutdown hook, which is invoked by system.exit or ^C
        Runtime.getRuntime().addShutdownHook(new Thread(() -> app.getShutdownService().shutdownAll(false)));

        // Runs first so that the support report service and the default type converters exist
        // before checkConfigIsPresent loads VariousConfig.
        initializeStaticServices();
        // Ends the JVM with exit code 0 if the general config file is missing and the user does
        // not answer with the translated yes.
        checkConfigIsPresent();

        log.info("Initialization of ApplicationInfoObject");
        // Guarded by staticInitDone, so a repeated call from elsewhere does nothing.
        staticInitApplicationInfoObject();

        AMS.setApplicationMessengerService(new UserMessageHelper());

        // Sets IDAOptionDialog.FONT and the UI font from ViewConfig before checkIDAAlreadyRunning
        // may ask its first question.
        initFonts();
        checkIDAAlreadyRunning();

        // load user data
        UserDataReader.readUserRegFile();

        // The language dialog only appears on a first start, and the keep_language option skips it
        // even then.
        boolean firstStartEver = Application.getApp().isFirstStart();
        if (firstStartEver && !ApplicationArguments.hasOption("keep_language")) {
            // ask user for preferred language, if this is first start of application
            LanguageSelectionService.chooseLanguage();
        }

        // A true result means an update was possible, not that it ran. VariousConfig is then
        // cleared and read again so that later steps use the file on disk instead of the cached
        // instance.
        if (doUpdateIfNecessary(loader)) {
            // config was updated, so load the one from disk again
            VariousConfig.clear();
            VariousConfig.getInstance();
        }

        // Zunächst die Bean-Definitionen für Person und Instrument laden
        if (!readBeanDefinitions()) {
            // Stops the remaining steps when a definition could not be created;
            // readBeanDefinitions has already called System.exit before returning false.
            return;
        }


        // Failures during config verification only produce a warning, and startup goes on.
        loadConfig();
        // The loader is null without a GUI or when the load frame could not be shown, so every use
        // of it here is guarded.
        if (loader != null) {
            loader.initTitle(ReleaseInfos.SOFTWARE_NAME.getTranslation());
        }

        log.debug("Starting conditions: " + ApplicationArguments.startConditions);

        // Look And Feel setzen
        setLoadState(loader, 40, CONFIGURE_LOOK_AND_FEEL);
        // Configured before loadValidationColors and before any main-frame component is built on
        // the event thread.
        LookAndFeelService.configureLookAndFeel();
        loadValidationColors();

        // Persistenzschicht initialisieren
        setLoadState(loader, 50, INITIALIZE_PERSISTENCE_LAYER);
        // initAllowed is set before createInstance. Any exception, including the explicit
        // not-initialised check, disposes the load frame and aborts startup with
        // IdaSystemException, so no later step ever runs without persistence.
        try {
            PersistenceMakros.initAllowed = true;
            log.info(Application.getResourceInfo());
            PersistenceMakros.createInstance(SQLPersistence.getInstance());

            // Check Initialization successful 
            if (!PersistenceMakros.getInstance().isInitialized())
                throw new RuntimeException("persistence initialization error");
        } catch (Exception e) {
            // The log receives the log-language text, while the user dialog shows the text in the
            // UI language.
            log.error(PERSISTENCE_INIT_ERROR.getTranslationLog(), e);
            UMH.error(PERSISTENCE_INIT_ERROR.getTranslation(), e);
            if (loader != null) {
                loader.dispose();
            }
            throw new IdaSystemException("could not start persistence layer", e);
        }

        // lizenzprüfung machen
        setLoadState(loader, 55, CHECKING_LICENSE);
        // Runs after persistence is available and before the user prefix step below, which falls
        // back to IDALicense.
        LChecker.checkLicense(loader);


        // set up admin mode
        if (ApplicationArguments.hasOption("admin")) {
            // Plain text rather than a Trans, so this caption is not translated.
            setLoadState(loader, 60, "Admin logon");
            // Blocks in a modal password dialog owned by the load frame; a null loader gives a
            // dialog without an owner.
            setUpAdminMode(loader);
        }

        // load user data
        setLoadState(loader, 65, LOADING_USER_DATA);
        // A missing user prefix is taken once from the license key and saved, so later starts skip
        // this branch.
        if (UserData.getUserPrefix() == null) {
            log.info("No user prefix, getting one from license key .");
            UserData.setUserPrefix(IDALicense.getInstance().getUserPrefix());
            UserDataWriter.save();
        }

        // Protokolldefinitionen laden
        setLoadState(loader, 70, READ_PROTOCOL_DEFINITIONS);

        // Only the debug log uses these counts. For example, 3 files with 120 entries of which 110
        // are unique are logged as 10 entries present more than once.
        ProtocolConfigs pc = ProtocolConfigs.getInstance();
        int allEntrySum = pc.countAllEntrys();
        int uniqueEntrySum = pc.getUniqueEntrysMap().size();
        int fileSum = pc.getProtocolDefinitionFileMap().size();
        log.debug(fileSum + " protocol definitions with overall " + allEntrySum + " entrys loaded (from which " + (allEntrySum - uniqueEntrySum) + " are multiple present)");

        // read beans
        setLoadState(loader, 80, READ_OBJECT_DEFINITIONS);
        // Object definitions are read after persistence and protocols. Right after, the key links
        // of the instrument and person definitions are resolved.
        MeasurementObjectsDefinitionXMLReader.read();

        // resolve keys
        new PropertyObjectDefinitionResolver(InstrumentDefinition.getInstance()).resolveKeyLinks();

        // Key links are resolved before updateKeysOnAppState, which matches saved table columns
        // against the keys of these same definitions.
        new PropertyObjectDefinitionResolver(PersonDefinition.getInstance()).resolveKeyLinks();

        // set information into application state
        updateKeysOnAppState();

        // start plugin system
        setLoadState(loader, 85, LOAD_PLUGINS);
        // Each plugin's init runs on this thread before the main frame exists; an exception from
        // one plugin propagates out of initApp and ends startup.
        for (IDAPlugin plugin : PluginLoader.getPlugins()) {
            plugin.init();
        }

        // Hauptframe laden
        setLoadState(loader, 90, LOAD_MAIN_FRAME);
        // Without a GUI no main frame is built, but allLoaded still becomes true below.
        if (!Application.hasNoGui()) {
            try {
                // Blocks until MainFrameRunnable has finished on the event thread. run catches its
                // own exceptions, so this catch mostly sees interruption or errors that escape
                // run.
                SwingUtilities.invokeAndWait(new MainFrameRunnable(loader, app));
            } catch (Exception e) {
                log.error(ERROR_LOADING_MAIN_FRAME.getTranslation(), e);
            }
        }

        // set flag that all necessary objects are loaded
        allLoaded = true;

        log.info(ALL_LOADED_LOG);
    }


    /**
     * Registers in ColorHelper which foreground goes with each configured validation background:
     * invalid changes use Validator.notValidFG, while empty fields and valid changes both use
     * Validator.validFG.
     */
    private static void loadValidationColors() {
        // The casts require these ViewConfig keys to hold Color values.
        Color notValidBG = (Color) ViewConfig.get(VCKeys.INVALID_CHANGE_COLOR);
        Color noChangeEmptyBG = (Color) ViewConfig.get(VCKeys.EMPTY_FIELD_COLOR);
        Color validBG = (Color) ViewConfig.get(VCKeys.VALID_CHANGE_COLOR);

        ColorHelper.putToBgFgMap(notValidBG, Validator.notValidFG);
        ColorHelper.putToBgFgMap(noChangeEmptyBG, Validator.validFG);
        ColorHelper.putToBgFgMap(validBG, Validator.validFG);
    }


    /**
     * Initializes the {@link LoadFrame} and shows it on the screen if a GUI is available
     *
     * @return the initialized {@link LoadFrame} or <code>null</code> if running without GUI or if it could not be shown
     * @see #initApp(Application, LoadFrame)
     */
    static LoadFrame initLoader() {
        // Returns null without a GUI, and every later use of the loader checks for that.
        if (Application.hasNoGui())
            return null;

        LoadFrame loader = new LoadFrame(IDAIcons.getIconImage("icons/instruments/violinicon48.png"));
        loader.setAlwaysOnTop(true);
        loader.setTextDrawer(g -> loader.drawLoadFrameText(g, false));

        try {
            // Shown synchronously on the event thread. A failure returns null, so startup
            // continues without a progress display.
            SwingUtilities.invokeAndWait(() -> loader.setVisible(true));
        } catch (Exception e) {
            log.error(ERROR_LOADING_MAIN_FRAME.getDefaultTranslation(), e);
            return null;
        }

        // set app window to load frame here in case no main frame will be created later
        WindowTools.appWindow = loader;
        // WindowTools.appWindow stays the load frame until MainFrameRunnable replaces it with the
        // main frame.
        return loader;
    }


    /**
     * Registers the static support service and the type converters
     */
    public static void initializeStaticServices() {
        // set support report service
        UMH.supportService = SupportMailService::reportToSupport;
        // register Photo converter
        TypeConverter.registerConverters(Photo.class, Photo::toPhotoFileStr);
        // register default converters, specific ones will be registered by the corresponding configs
        ConverterRegister.registerConverters();
    }

    /**
     * Checks whether the general config file is present. Asks the user whether to start anyway and stops the
     * application if this is not confirmed
     */
    private static void checkConfigIsPresent() {
        File gConf = ConfigFolderInfo.getInfo().getGeneralConfigFile();
        // A null file counts as missing. Only the translated YES answer continues, and any other
        // answer, including null, exits with code 0.
        if (gConf == null || !gConf.exists()) {
            String opt = UMH.ask(Level.ERROR, NO_CONFIG.getTranslation(ConfigFolderInfo.getInfo().getConfigPath().getAbsolutePath()), null, true);
            if (opt == null || !opt.equals(UMH.YES.getTranslation())) {
                System.exit(0);
                return;
            }
        }
        log.info("load general settings");
        // Loads the general settings even when the file is missing and the user chose to continue;
        // later steps read language, fonts and other values from it.
        VariousConfig.getInstance();
    }

    /**
     * Ask user if he wants to start program if IDA was not shutdown correctly
     */
    private static void checkIDAAlreadyRunning() {
        // IDAFileLock decides whether another instance holds the lock. The same yes-or-exit rule
        // as in checkConfigIsPresent applies, so a stale lock from a crash only costs one
        // confirmation.
        if (!IDAFileLock.isFirstInstance()) {
            String message = IDA_ALREADY_RUNNING.getTranslation();
            String opt = UMH.ask(Level.ERROR, message, null, true);
            if (opt == null || !opt.equals(UMH.YES.getTranslation())) {
                System.exit(0);
            }
        }
    }

    /**
     * Verifies the key definitions of all configs and registers the current language and the XSD validation
     */
    private static void loadConfig() {
        try {

            log.info("verify general settings");
            // VariousConfig is verified first because the language and the XSD validation flag are
            // read from it right after.
            PropertyKeyVerification.verifyKeyGroup(new PropertyGroupDefinition[]{VariousConfig.getInstance().getDefinition()});
            // register current language
            registerCurrentLanguage();
            // register XSD validation
            AbstractXMLReader.VALIDATE_XSD = (Boolean) VariousConfig.get(VRCKeys.XSD_VALIDATION);


            log.info("load other settings");
            // Each config is verified as its own single-element group array. The first exception
            // skips all remaining verifications but only leads to a warning.
            PropertyKeyVerification.verifyKeyGroup(new PropertyGroupDefinition[]{ViewConfig.getInstance().getDefinition()});
            PropertyKeyVerification.verifyKeyGroup(new PropertyGroupDefinition[]{PrintConfig.getInstance().getDefinition()});
            PropertyKeyVerification.verifyKeyGroup(new PropertyGroupDefinition[]{MeasurementConfig.getInstance().getDefinition()});
            PropertyKeyVerification.verifyKeyGroup(new PropertyGroupDefinition[]{DatabaseConfig.getInstance().getDefinition()});
            PropertyKeyVerification.verifyKeyGroup(new PropertyGroupDefinition[]{FileConfig.getInstance().getDefinition()});
            PropertyKeyVerification.verifyKeyGroup(new PropertyGroupDefinition[]{ExportConfig.getInstance().getDefinition()});

            VariousConfig.get(VRCKeys.XSD_VALIDATION);

        } catch (Exception e) {
            log.warn(ERROR_WHEN_LOADING_CONFIG_FILE.getTranslationLog(), e);
            UMH.warn(ERROR_WHEN_LOADING_CONFIG_FILE.getTranslation(), e);
        }
    }

    /**
     * Registers the current {@link Locale} and delivers the information to all dependent components
     */
    static void registerCurrentLanguage() {
        // Requires LANGUAGE to hold a non-null Locale, since toString is called on it on the next
        // line.
        final Locale currentLanguage = (Locale) VariousConfig.get(VRCKeys.LANGUAGE);
        log.info("Setting language to " + currentLanguage.toString());
        ApplicationInfoObject.getInstance().setCurrentLanguage(currentLanguage);
    }

    /**
     * A missing GENERAL_FONT leaves IDAOptionDialog.FONT and the UI font unchanged. Otherwise the
     * UI font is rebuilt as a FontUIResource from the same family, style and size.
     */
    private static void initFonts() {
        final Font f = (Font) ViewConfig.get(VCKeys.GENERAL_FONT);
        if (f != null) {
            IDAOptionDialog.FONT = f;
            ApplicationServices.setUIFont(new javax.swing.plaf.FontUIResource(f.getFamily(), f.getStyle(), f.getSize()));
        }
    }

    /**
     * Translates the caption into the current language before delegating.
     */
    private static void setLoadState(LoadFrame loader, int percent, Trans desc) {
        setLoadState(loader, percent, desc.getTranslation());
    }

    /**
     * Does nothing without a loader. The update runs synchronously on the event thread, and a
     * failure is only logged, so progress display never aborts startup.
     */
    private static void setLoadState(LoadFrame loader, int percent, String desc) {
        if (loader == null) {
            return;
        }
        try {
            SwingUtilities.invokeAndWait(() -> loader.setPercentValue(percent, desc));
        } catch (Exception e) {
            log.error("cannot set load bar value", e);
        }
    }

    /**
     * Calls getInstance on the person definition and then on the instrument definition so that a
     * failure to create either one surfaces here. Any failure warns with the definition file path
     * and exits with code 0, so false is only returned should exit return.
     */
    private static boolean readBeanDefinitions() {
        // Lade Person-Definition
        try {
            PersonDefinition.getInstance();
        } catch (Exception e) {
            log.warn(ERROR_READING_PERSON_DEFINITION.getTranslationLog(ConfigFolderInfo.getInfo().getPersonDefinition()), e);
            UMH.warn(ERROR_READING_PERSON_DEFINITION.getTranslation(ConfigFolderInfo.getInfo().getPersonDefinition()), e);
            System.exit(0);
            return false;
        }

        // Lade Instrument-Definition
        try {
            InstrumentDefinition.getInstance();
        } catch (Exception e) {
            UMH.warn(ERROR_READING_INSTRUMENT_DEFINITION.getTranslation(ConfigFolderInfo.getInfo().getInstrumentDefinition()), e);
            System.exit(0);
            return false;
        }
        return true;
    }

    /**
     * Leaves all keys untouched when there is no application state or no saved table settings.
     */
    private static void updateKeysOnAppState() {
        ApplicationState appState = ApplicationState.getApplicationState();
        if (appState == null) {
            return;
        }

        // update instrument table settings
        if (appState.getInstrumentTableSettings() != null) {
            updateKeysOnAppState(appState.getInstrumentTableSettings().getColumns(),
                    InstrumentDefinition.getInstance());
        }

        // update person table settings
        if (appState.getPersonTableSettings() != null) {
            updateKeysOnAppState(appState.getPersonTableSettings().getColumns(),
                    PersonDefinition.getInstance());
        }
    }

    /**
     * Updates the key with the saved column width and saves the associated definition index
     *
     * @param colsSettings the table columns settings
     * @param poDef        the PO definition
     */
    private static void updateKeysOnAppState(final List<POTableSettings.POColumnSettings> colsSettings,
                                             final PropertyObjectDefinition poDef) {
        if (colsSettings == null) {
            return;
        }

        // Indices start at 1 and follow the saved column order, not the definition order. For
        // example, saved columns [B, A] against keys A, B, C give B index 1 and A index 2, while C
        // keeps its index and width.
        int defIdx = 1;
        final Map<PropertyKey<?>, POTableSettings.POColumnSettings> settingsKeyMap = new HashMap<>();
        // iterate over table column settings
        for (POTableSettings.POColumnSettings colSettings : colsSettings) {
            // iterate over definitions in parallel
            for (PropertyGroupDefinition groupDef : poDef.getPropertyGroups()) {
                for (PropertyKey<?> key : groupDef.getPropertyKeys()) {
                    // if we find a matching col settings for this key, we also overtake the column width
                    if (!colSettings.getPropertyKey().equals(key.getPropertyName())) {
                        continue;
                    }

                    // add state to map
                    settingsKeyMap.put(key, colSettings);
                    // set idx to key
                    key.setDefinitionIdx(defIdx++);
                    // Only a positive saved width overrides the key's width; null or 0 keep the
                    // default.
                    if (colSettings.getWidth() != null && colSettings.getWidth() > 0) {
                        key.setColumnWidth(colSettings.getWidth());
                    }

                }
            }
        }

        // update initialTableCol values
        if (!settingsKeyMap.isEmpty()) {
            // Runs only if at least one column matched. Matched keys then become initial table
            // columns and all others are cleared, so C from the example becomes false. With no
            // match, the defined flags stay as they are.
            for (PropertyGroupDefinition groupDef : poDef.getPropertyGroups()) {
                for (final PropertyKey<?> key : groupDef.getPropertyKeys()) {
                    key.setInitialTableCol(settingsKeyMap.containsKey(key));
                }
            }
        }
    }


    /**
     * Checks the installed version with the one of the config
     *
     * @param loader the LoadFrame
     * @return true, if a config update was possible else false
     */
    private static boolean doUpdateIfNecessary(LoadFrame loader) {
        // Reads the config version from version.info in the config dir. If that gives null, it
        // falls back to the short-formatted version of the base file in the same dir.
        String configVersion = ReleaseInfos.getVersionFromVersionInfoFile(
                new File(PathResolver.getConfigDir(), "version.info"), true);

        if (configVersion == null) {
            configVersion = ReleaseInfos.shortFormat(ReleaseInfos.getVersionFromBaseFile(PathResolver.getConfigDir()));
        }

        // The installed version is the short-formatted version property of the release properties.
        String releaseVersion = ReleaseInfos.shortFormat(ReleaseInfos.getVersionProperties().getProperty("version"));

        // An update is attempted only when the config version is known and older than the
        // installed one; an equal or newer config returns false without touching the setup.
        if (configVersion != null && ReleaseInfos.compareVersions(configVersion, releaseVersion) < 0) {
            log.info("config has old version '" + configVersion + "'. Try to start update to installed version '" + releaseVersion + "'");
            try {
                if (loader != null) {
                    loader.setPercentValue(loader.getPercentValue() + 5, UPDATE_CONFIG_PREPARE.getTranslation());
                }


                // Passes command-line style setup arguments that skip the resource check and name
                // the current execution directory as the application folder.
                List<String> args = new ArrayList<>();
                args.add("-noResourceCheck");
                args.add("-appFolder=" + PathResolver.getExecutionDirectory().getAbsolutePath());
                SetupArguments.getInstance().eval(args.toArray(String[]::new), false);

                IdaSetup setupService = IdaSetup.getInstance();

                // this just prepares the updater object
                boolean updatePossible = setupService.setupIda(SetupOperation.CONFIG_UPDATE, null);

                // only start auto updater, if it was initialized and if user did not recommend
                // user defined update
                if (updatePossible && !setupService.isCompleted() && !setupService.getIdaUpdater().getSettingsPanel().isRecommendUserDefinedUpdate()) {
                    // start config update non-interactively
                    log.info("Starting config update automatically");
                    if (loader != null) {
                        loader.setPercentValue(loader.getPercentValue() + 5, UPDATE_CONFIG_PROCESS.getTranslation());
                    }
                    long begin = System.currentTimeMillis();
                    // startUpdate returns a future, and get blocks this thread until the update
                    // ends; an exception from it falls into the catch below.
                    CompletableFuture<SetupTask.UpdateState> future = setupService.getIdaUpdater().startUpdate();
                    // wait for end of update here
                    SetupTask.UpdateState state = future.get();
                    log.info("Update finished after " + (System.currentTimeMillis() - begin) + "ms with state = " + state);
                }

                // Returns updatePossible even when the automatic update was skipped because setup
                // was already completed or a user-defined update is recommended, so the caller
                // still reloads VariousConfig.
                return updatePossible;
            } catch (Exception e) {
                log.error("cannot create AutoUpdater instance for necessary config update", e);
                // After the error is reported, false is returned, so initApp keeps the cached
                // VariousConfig and continues startup.
                UMH.blockingError(OLD_CONFIG_INFO_ERROR.getTranslation(), e);
                return false;
            }
        }

        return false;
    }


    /**
     * Set by the OK button, which Enter in the password field also triggers. setUpAdminMode reads
     * it after the modal dialog closes to tell OK apart from closing the window.
     */
    private static boolean admin = false;

    /**
     * Builds a small password dialog centred on screen and owned by the given window.
     */
    public static void setUpAdminMode(Window parent) {
        final JDialog adminDialog = new JDialog(parent);
        adminDialog.setTitle("Admin mode access");
        JPasswordField pwField = new JPasswordField();
        pwField.setColumns(15);
        JLabel l = new JLabel("Admin password:");
        JPanel p = new JPanel(new BorderLayout());
        JPanel p2 = new JPanel();
        p2.add(l);
        p2.add(pwField);

        p.add(p2, BorderLayout.NORTH);
        JButton okButton = new JButton("OK");
        okButton.addActionListener(ev -> {
            admin = true;
            adminDialog.dispose();
        });
        // add key listener for enter key which triggers the ok button click
        pwField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent e) {
                // Enter typed in the password field acts as a click on OK.
                if (e.getKeyChar() == '\n') {
                    okButton.doClick();
                }
            }

        });
        p.add(okButton, BorderLayout.SOUTH);
        adminDialog.setContentPane(p);
        adminDialog.pack();
        WindowTools.centerWindowOnScreen(adminDialog);
        // Modality is set before showing, so setVisible blocks until OK or close.
        adminDialog.setModal(true);
        adminDialog.setVisible(true);
        // Closing without OK leaves admin false and returns without checking any password.
        if (!admin) {
            return;
        }
        String pw = new String(pwField.getPassword());

        try {
            // Encrypts the typed password with the default ObjectCrypter and compares the result
            // with two stored encrypted values to enable admin mode level 1 or 2. A non-blank
            // mismatch shows an error, and a blank entry is ignored.
            String enc = ObjectCrypter.getDefaultInstance().encrypt(pw);
            if (enc.equals("FVNOVf5IfQg1Upjfu2EI7A==")) {
                ApplicationServices.enableAdminMode(1);
            } else if (enc.equals("Y/YulbtJOUbwlANvo+wuBw==")) {
                ApplicationServices.enableAdminMode(2);
            } else if (!pw.trim().isEmpty()) UMH.error("Wrong password: '" + pw + "'");
        } catch (Exception e) {
            log.error("could not start admin mode", e);
        }
    }

    /**
     * The runnable used by {@link SwingUtilities#invokeAndWait(Runnable)} to load the main frame
     */
    private static class MainFrameRunnable implements Runnable {

        private final LoadFrame loader;
        private final Application app;

        MainFrameRunnable(final LoadFrame loader, final Application app) {
            this.loader = loader;
            this.app = app;
        }

        @Override
        public void run() {
            // Runs on the event thread. The main frame is registered with the app and WindowTools,
            // progress is set to 100, and appWindow switches from the load frame to the main frame
            // before it is shown; any failure logs and closes the application with close(false).
            try {
                MainFrame mf = new MainFrame();
                app.setMainFrame(mf);
                WindowTools.mainFrame = mf;
                if (loader != null) {
                    loader.setPercentValue(100, null);
                }
                WindowTools.appWindow = mf;
                mf.setVisible(true);
            } catch (Exception e) {
                log.error(ERROR_LOADING_MAIN_FRAME.getTranslation(), e);
                Application.getApp().close(false);
            }
        }

    }

    private static boolean staticInitDone = false;

    /**
     * The application info object needs to have configured several static settings
     */
    public static synchronized void staticInitApplicationInfoObject() {
        // The synchronized method and this flag together make the setup run only once, even with
        // concurrent callers.
        if (staticInitDone) {
            return;
        }
        final ApplicationInfoObject aio = ApplicationInfoObject.getInstance();
        aio.setDefaultLanguage(VRCKeys.LANGUAGE.getDefaultValue());
        aio.setLogLanguage(LanguageResources.logLanguage);
        aio.setLanguageResourceDirectory(ConfigFolderInfo.getInfo().getLanguageResourceDirectory());

        // Language resources are read only when StaticContext allows it and this is not a test
        // run.
        aio.setReadLanguageResources(StaticContext.READ_LANGUAGE_RESOURCES && !Env.TEST_RUN);

        // set default context class
        aio.setDefaultClass(Application.class);

        // add listener for path changes
        aio.addPropertyChangeListener(evt -> applicationPropertyChanged(evt, aio));

        staticInitDone = true;
    }

    /**
     * Reacts only to executionDirectory changes and reads the new path back from aio. A path that
     * is not an existing directory throws IllegalArgumentException from the listener, and
     * PathResolver keeps its previous directory.
     */
    private static void applicationPropertyChanged(PropertyChangeEvent evt, final ApplicationInfoObject aio) {
        final String pn = evt.getPropertyName();

        if (pn.equals("executionDirectory")) {
            // try to set the new folder
            final String executionDirectoryPath = aio.getProperty(pn);
            final File executionDirectory = new File(executionDirectoryPath);
            if (!executionDirectory.isDirectory()) {
                throw new IllegalArgumentException("The configured execution directory " + executionDirectoryPath +
                        " is not a valid existing directory");
            }
            PathResolver.setExecutionDirectory(executionDirectory);
        }
    }

}
