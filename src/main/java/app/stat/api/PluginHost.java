/*
 * Extends Dispatcher with a plugin host lifecycle: callback and network-decider setup, init, event
 * sending, single-argument calls, reset, release, and pause and resume notifications.
 */
package app.stat.api;

import android.taobao.windvane.extra.network.AliNetworkDecider;

import app.base.HostCallback;

public interface PluginHost extends Dispatcher {
  void setCallback(HostCallback callback);

  void setNetworkDecider(StatHook hook, AliNetworkDecider decider);

  void init();

  void sendEvent(int what, int mType, String message, Object obj);

  Object callWith(int method, Object arg);

  void reset();

  void release();

  void onPause();

  void onResume();
}
