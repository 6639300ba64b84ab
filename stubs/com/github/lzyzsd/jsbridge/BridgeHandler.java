// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, not served): a named native handler that
// pages call.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
