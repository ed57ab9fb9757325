/*
 * Shared config for measurement.properties; it declares no keys and is built on the first
 * getInstance call, then kept.
 */
package ida.config.measurement;

import ida.config.AbstractConfig;

public class MeasurementConfig extends AbstractConfig {

  private MeasurementConfig() {
    super("measurement.properties");
  }

  public static MeasurementConfig getInstance() {
    return instance(MeasurementConfig.class, MeasurementConfig::new);
  }
}
