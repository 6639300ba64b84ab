/*
 * Handles a setup state that reports success. When settings2 holds a config, it prepares the
 * manager, starts a task that finishes the manager with that config, and logs code 5. Without a
 * config, it fails the manager with UCSetupException 4001 naming the state's class.
 */
package app.webview.setup;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.setup.UCSetupException;

public final class SetupResultCallback implements ValueCallback
{
	public final SetupManager owner;
	public SetupResultCallback(SetupManager self)
	{
		owner = self;
	}

	@Override
	public final void onReceiveValue(Object obj)
	{
		SetupState state = (SetupState) obj;
		SetupConfig config = state.settings2;
		if (config != null)
		{
			SetupManager.prepare(owner, config);
			try {
				TaskBase task = new TaskBase<>(new SetupRunnableTask(this, state, config));
				// Chained to the same shared task that BaseSetup.start uses.
				task.nextTask = BaseSetup.getOrCreateTask();
				task.start();
			} catch (Throwable tr) {
				// Errors from building or starting the task are only printed; the log call below
				// still runs.
				tr.printStackTrace();
			}
			SetupLog.log(5, new Object[0]);
		}
		else
			owner.fail(new UCSetupException(4001, String.format("Task [%s] report success but no loaded UCM.", state.getClass().getName())));
	}
}
