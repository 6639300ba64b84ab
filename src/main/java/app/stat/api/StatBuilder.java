/*
 * Declares Context initialization and building a Request from a stat, a URL and an extra string.
 */
package app.stat.api;

import android.content.Context;

import app.request.Request;

public interface StatBuilder {

  void init(Context ctx);

  Request createRequest(String stat, String orgUrl,
      String extra);
}
