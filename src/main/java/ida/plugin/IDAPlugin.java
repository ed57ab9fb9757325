package ida.plugin;

/**
 * Contract that plugin classes found in the plugin jars implement.
 */
public interface IDAPlugin {

  void init();
}
