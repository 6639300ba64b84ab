/*
 * Declares a statistics output with flush, an enabled flag, byte writes with a status, headers
 * from a map or provider, message and event logging, and an integer level.
 */
package app.stat.api;

import java.util.List;
import java.util.Map;

/**
 * Stat sink.
 */
public interface StatSink {

  void flush();

  boolean isEnabled();

  void write(byte[] bytes, int status);

  void setHeaderMap(Map<String, List<String>> headerMap);

  void setHeaderProvider(HeaderProvider provider);

  void logMessage(int type, String message);

  void logEvent(int type, int value, int reamrk, String eventKey);

  void setLevel(int level);

  int getLevel();
}
