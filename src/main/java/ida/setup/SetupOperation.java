/*
 * Names the kinds of setup operation; a config update is the only one.
 */
package ida.setup;

public enum SetupOperation {
  CONFIG_UPDATE
}
