/*
 * Runnable created by SetupResultCallback. Its run calls SetupManager.finish with that callback's
 * manager and the config captured at construction.
 */
package app.webview.setup;

public final class SetupRunnableTask implements Runnable
{
	public final SetupResultCallback owner;
	public final SetupState task;
	public final SetupConfig config;

	public SetupRunnableTask(SetupResultCallback self, SetupState taskSucc, SetupConfig config)
	{
		owner = self;
		task = taskSucc;
		this.config = config;
	}

	@Override
	public final void run()
	{
		SetupManager.finish(owner.owner, config);
	}
}
