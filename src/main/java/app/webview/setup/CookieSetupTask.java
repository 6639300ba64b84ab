/*
 * Runs a fixed sequence: creates the cookie sync manager, marks the setup, load, init and switch
 * steps in that order, sets global stage 2, stores a new SetupConfig in settings2 and records an
 * empty page name.
 */
package app.webview.setup;

import android.content.Context;
import android.webkit.CookieSyncManager;

import app.stat.api.StatApi;
import app.webview.SetupGlobals;

public final class CookieSetupTask extends SetupState
{
	@Override
	public final void run()
	{
		try
		{
			// A RuntimeException here is ignored so the step marks still run.
			CookieSyncManager.createInstance((Context) options.get("CONTEXT"));
		}
		catch (RuntimeException unused)
		{
		}

		markStep("setup");
		markStep("load");
		SetupGlobals.setStage(2);

		// The context must be non-null, since the SetupConfig constructor calls a method on it.
		settings2 = new SetupConfig(getContext(), null, null, null, false, false, null, 2, false, 0);
		markStep("init");

		markStep("switch");
		StatApi.StatFacade.recordPage("");
	}
}
