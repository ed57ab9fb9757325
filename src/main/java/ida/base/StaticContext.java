/*
 * Holds one global switch, on by default, that decides whether language resources are read.
 */
package ida.base;

public class StaticContext {

  public static boolean READ_LANGUAGE_RESOURCES = true;
}
