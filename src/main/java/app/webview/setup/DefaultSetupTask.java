/*
 * Task with an empty body, built by BaseSetup.getOrCreateTask as the shared task with the
 * configured priority and thread flag.
 */
package app.webview.setup;

public final class DefaultSetupTask extends TaskBase<DefaultSetupTask, DefaultSetupTask>
{
	public DefaultSetupTask(Integer priority, Boolean threaded)
	{
		super(priority, threaded);
	}

	@Override
	public final void run() {}
}
