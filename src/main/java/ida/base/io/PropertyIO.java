/*
 * Gives the tf library's property file reader and writer a name in this program's package.
 */
package ida.base.io;

public class PropertyIO extends tf.io.PropertyIO {
}
