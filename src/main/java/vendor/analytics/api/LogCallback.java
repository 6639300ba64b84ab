/*
 * Receives a log message together with a throwable.
 */
package vendor.analytics.api;

public interface LogCallback {

    void log(String message,Throwable throwable);

}
