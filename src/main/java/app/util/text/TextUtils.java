/*
 * Static text helpers: a null-or-empty check, parsing of a "key:value,key:value" list, number
 * parsing with defaults, shortening with an ellipsis, and removal of a shutdown hook that does not
 * fail while the JVM is shutting down.
 */
package app.util.text;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TextUtils {

  public static boolean isEmpty(String text) {
    return text == null || text.length() == 0;
  }

  /**
   * Example: "a:1,b:2" gives {a=1, b=2} in input order, and a repeated key keeps its first
   * position but takes the last value. split drops trailing empty parts, so "a:" or the empty
   * entry in "a:1,,b:2" throws, while ":1" maps the empty key.
   */
  public static Map<String, String> parseMap(String string, String name) {
    if (isEmpty(string)) {
      return Collections.emptyMap();
    }
    String[] entries = string.split(",");
    Map<String, String> result = new LinkedHashMap<>();
    for (String entry : entries) {
      String[] values = entry.split(":");
      if (values.length != 2) {
        throw new IllegalArgumentException("Invalid " + name + " entry: " + entry);
      }
      result.put(values[0], values[1]);
    }
    return result;
  }

  public static Integer parseInteger(String string, Integer defaultValue) {
    // The cast keeps the conditional typed as Integer, so a null default is returned as null
    // rather than unboxed into a NullPointerException; parseLong below relies on the same cast.
    return isEmpty(string) ? defaultValue : (Integer) Integer.parseInt(string);
  }

  public static Long parseLong(String string, Long defaultValue) {
    return isEmpty(string) ? defaultValue : (Long) Long.parseLong(string);
  }

  public static String truncate(String string, int maxLength) {
    // Example: "hello world" with maxLength 8 becomes "hello" plus "...", giving "hello...",
    // exactly 8 characters.
    return string == null ? null : string.length() > maxLength ? string.substring(0, maxLength - 3) + "..." : string;
  }

  /**
   * 与 <code>Runtime.getRuntime().removeShutdownHook(hook)</code> 不同之处在于：
   * 该方法可以避免 JVM 正在关闭时调用 {@code removeShutdownHook}
   * 方法抛出的 {@code IllegalStateException} 异常
   *
   * @param hook  要移除的 {@code hook}
   * @return  如果 {@code hook} 已移除则返回 true；若 {@code hook} 未注册或 JVM 正在关闭，则返回 false
   */
  public static boolean removeShutdownHook(Thread hook) {
    try {
      return Runtime.getRuntime().removeShutdownHook(hook);
    } catch (final IllegalStateException e) {
      // Only this exact message becomes false; any other IllegalStateException is rethrown to the
      // caller.
      if (e.getMessage().equals("Shutdown in progress")) {
        return false;
      } else {
        throw e;
      }
    }
  }
}
