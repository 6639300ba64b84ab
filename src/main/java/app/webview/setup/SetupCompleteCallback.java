/*
 * Callback for the end of setup: it logs under SetupHost.TAG and calls finish on the received
 * SetupState unless k.a accepts BaseSetup.config. The value must be a SetupState, or the cast
 * throws.
 */
package app.webview.setup;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.utility.k;

import app.webview.sdk.core.internal.util.DebugLog;

public final class SetupCompleteCallback implements ValueCallback
{
	public final SetupHost target;

	public SetupCompleteCallback(SetupHost self)
	{
		target = self;
	}

	/**
	 * setup流程结束后的回调
	 */
	@Override
	public final void onReceiveValue(Object state)
	{
		SetupState setupState = (SetupState) state;
		DebugLog.log(SetupHost.TAG, "setup callback.");

		if (!k.a(BaseSetup.config))
			setupState.finish();
	}
}
