/*
 * Forwards a SetupState from the decompress step to the task's "setup" callback. With no such
 * callback, it resumes setup itself unless k.a on the shared BaseSetup.config returns true.
 */
package app.webview.setup;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.utility.k;

import app.webview.sdk.core.internal.util.DebugLog;

public final class DecompressSetupCallback implements ValueCallback {
    public final ValueCallback<SetupState> setupCallback;
    public final DecompressSetupTask task;

    public DecompressSetupCallback(DecompressSetupTask decompressSetupTask) {
        this.task = decompressSetupTask;
        // Looked up once here, so a callback registered on the task later is never used.
        this.setupCallback = this.task.getCallback("setup");
    }

    @Override
    public final void onReceiveValue(Object obj) {
        SetupState setupState = (SetupState) obj;
        DebugLog.log("DecompressSetupTask", "setup callback.");
        if (this.setupCallback != null) {
            this.setupCallback.onReceiveValue(setupState);
        } else if (!k.a(BaseSetup.config)) {
            setupState.continueSetup();
        }
    }
}
