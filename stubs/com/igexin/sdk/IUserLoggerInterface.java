// Stand-in for the GeTui push SDK (com.igexin.sdk), which is not served: initialize registers this device
// under a local client id; nothing is delivered by itself (a test can call a GTIntentService directly).
package com.igexin.sdk;

/** Receives SDK debug log lines. */
public interface IUserLoggerInterface {
    void log(String message);
}
