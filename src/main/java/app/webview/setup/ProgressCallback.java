/*
 * Copies the progress of each received SetupState onto the SetupManager, then notifies the
 * "updateProgress" callback with the manager itself.
 */
package app.webview.setup;

import android.webkit.ValueCallback;

public final class ProgressCallback implements ValueCallback {
    public final ValueCallback progressCallback;
    public final SetupManager manager;

    public ProgressCallback(SetupManager setupManager) {
        this.manager = setupManager;
        this.progressCallback = this.manager.getCallback("updateProgress");
    }

    @Override
    public final void onReceiveValue(Object obj) {
        SetupState setupState = (SetupState) obj;
        // Stored even when no listener is registered, so the manager's progress stays current for
        // later readers.
        this.manager.progress = setupState.progress;
        if (this.progressCallback != null) {
            this.progressCallback.onReceiveValue(this.manager);
        }
    }
}
