/*
 * Relays a delete-file notification to the manager's "be_del_fi" callback, looked up on every
 * call, passing the SetupManager and ignoring the received value.
 */
package app.webview.setup;

import android.webkit.ValueCallback;

public final class DeleteFileCallback implements ValueCallback {
    public final SetupManager manager;

    public DeleteFileCallback(SetupManager setupManager) {
        this.manager = setupManager;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        ValueCallback callback = this.manager.getCallback("be_del_fi");
        if (callback != null) {
            callback.onReceiveValue(this.manager);
        }
    }
}
