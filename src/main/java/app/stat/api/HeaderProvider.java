/*
 * Declares a source of string header names and values, returned as a map.
 */
package app.stat.api;

import java.util.Map;

public interface HeaderProvider {
  Map<String, String> getHeaders();
}
