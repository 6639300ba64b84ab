package com.obvovik.net.log;

import logging.LogEvent;

/**
 * Where the API client writes its per-call network log: the sink set in {@link #client} (the
 * network log service, set at start-up); without one the records are dropped.
 */
public class NetworkLogClientProxy {

    public static volatile LogEvent.Sink client;

    private static final NetworkLogClientProxy instance = new NetworkLogClientProxy();

    public static NetworkLogClientProxy getInstance() {
        return instance;
    }

    public void log(LogEvent event) {
        LogEvent.Sink sink = client;
        if (sink != null && event != null) {
            sink.write(event);
        }
    }
}
