/*
 * Lazily creates one shared NetworkHelper under a class lock and keeps a static slot for a
 * consumer of CustomNetworkException.
 */
package app.net2;

import lib.base.core.callback.ResultConsumer;

import in.srain.cube.request.CustomNetworkException;

public class NetworkHelper {
    public static ResultConsumer<CustomNetworkException> errorHandler;


    public static NetworkHelper instance;

    public synchronized static NetworkHelper getInstance() {
        if (instance == null) {
            instance = new NetworkHelper();
        }
        return instance;
    }

}
