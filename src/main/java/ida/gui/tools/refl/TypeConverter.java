/*
 * Turns objects into strings with converters registered per class, and falls back to toString.
 */
package ida.gui.tools.refl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class TypeConverter {

  private static final Map<Class<?>, Function<Object, String>> converters = new ConcurrentHashMap<>();

  public static <T> void registerConverters(Class<T> type, Function<T, String> converter) {
    // Wraps the typed converter so it can be stored under Object; a later registration for the
    // same class replaces the earlier one.
    converters.put(type, value -> converter.apply(type.cast(value)));
  }

  public static String toString(Object value) {
    // Subclasses match too, because isInstance is used; null gives null, and a value without a
    // matching converter gets toString.
    return value == null ? null : converters.entrySet().stream().filter(e -> e.getKey().isInstance(value))
        .map(e -> e.getValue().apply(value)).findFirst().orElse(value.toString());
  }
}
