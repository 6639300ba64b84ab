/*
 * Watches setup-task events. A UCSetupException passed in as a value is rethrown from the
 * callback. A CHECK_OLD_KERNEL step event whose c field is 2 starts the kernel setup step's file
 * check. Other values are only logged.
 */
package app.webview.setup;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.setup.UCSetupException;
import com.uc.webview.export.internal.setup.ae;

import app.webview.sdk.core.internal.util.DebugLog;

public final class ThickSetupObserver implements ValueCallback<Object> {
    public final KernelSetupTask.KernelSetupStep listener;

    public ThickSetupObserver(KernelSetupTask.KernelSetupStep kernelSetupStep) {
        this.listener = kernelSetupStep;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        DebugLog.log("ThickSetupTask", "task observer : " + obj);
        if (obj instanceof UCSetupException) {
            // The exception is unchecked, so it propagates to whatever code invoked
            // onReceiveValue.
            throw ((UCSetupException) obj);
        } else if (obj instanceof ae.c) {
            ae.c stepEvent = (ae.c) obj;
            if (stepEvent.c == 2 && ae.b.CHECK_OLD_KERNEL.equals(stepEvent.a)) {
                this.listener.checkFiles();
            }
        }
    }
}
