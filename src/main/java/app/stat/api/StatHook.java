/*
 * Empty marker interface, passed together with the network decider in PluginHost.
 */
package app.stat.api;

public interface StatHook {
}
