/*
 * Holder of setup choices: priority, force-init, sandbox and verify flags, the verify policy, an
 * extra class loader and parameters.
 */
package app.webview.setup;

import android.content.Context;

import app.stat.api.PluginHost;

public class SetupConfig
{
	public final int priority;
	public final boolean forceInit;

	public final boolean sandbox;
	public final boolean verifyEnabled;
	public final int verifyPolicy;
	public final ClassLoader extLoader;

	public final SetupParams settings;

	public SetupConfig(Context ctx, SetupParams settings, ClassLoader clzLoader, ClassLoader extLoader, boolean sandbox, boolean forceInit, PluginHost host, int priority, boolean verifyEnabled, int verifyPolicy)
	{
		// ctx must be non-null, since getApplicationContext is called on it.
		ctx.getApplicationContext();
		this.settings = settings;
		this.priority = priority;
		this.sandbox = sandbox;
		this.extLoader = extLoader;
		this.forceInit = forceInit;
		this.verifyEnabled = verifyEnabled;
		this.verifyPolicy = verifyPolicy;
	}
}
