/*
 * Declares an empty interface that MonitoredTask holds as its owner.
 */
package app.threading;

public interface TaskMonitor {
}
