package app.stat.api;

import android.content.Context;

import app.Request;

public interface StatBuilder {

  void init(Context ctx);

  Request createRequest(String stat, String orgUrl,
      String extra);
}
