package app.base;

/** The callback a plugin host (app.stat.api.PluginHost.setCallback) reports to. */
public interface HostCallback {
}
