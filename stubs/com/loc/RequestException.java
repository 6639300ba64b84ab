// Stand-in for AMap's internal exception type (com.loc.RequestException), which is not served; the app's own
// HTTP helper throws and catches it.
package com.loc;

/** A failed HTTP request. */
public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
