/*
 * Handler for the shared task's "start" event; it ignores its argument and sets two flags in
 * SetupGlobals to true.
 */
package app.webview.setup;

import android.webkit.ValueCallback;

import app.webview.SetupGlobals;

public final class FlagCallback implements ValueCallback {
	@Override
	public final void onReceiveValue(Object o) {
		/* "start"回调：置位两个全局标志 */
		SetupGlobals.setupStarted = true;
		SetupGlobals.setupStartReceived = true;
	}
}
