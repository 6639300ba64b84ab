/*
 * Kernel setup task. When logging is enabled and settings exist, run starts with those settings;
 * otherwise it builds a step from parameters k.a derives from the context and the options.
 * KernelSetupStep queues checks at priority 1 and reports each through one shared observer.
 * preCheck adds a version check unless k.b is true for the "sdk_setup" option, then an old-kernel
 * check. checkFiles adds the so and pak checks according to bits of the VERIFY_POLICY option.
 */
package app.webview.setup;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.webview.export.internal.setup.UCSetupException;
import com.uc.webview.export.internal.setup.ae;
import com.uc.webview.export.internal.utility.k;

import app.common.invoke.InjectFunction;
import app.webview.util.perf.SetupTrace;

public final class KernelSetupTask extends SetupTaskBase
{
	@Override
	public final SetupStage createTask(SetupParams setupParams)
	{
		return new KernelSetupStep(this, setupParams);
	}

	@Override
	public final void inject(String className, Object injectFn)
	{
		// When k.a rejects the class name or the function is null, nothing is injected and no
		// error is raised.
		if (!k.a(className) && injectFn != null)
		{
			try
			{
				// A false return from the function and an exception thrown by it are both reported
				// as UCSetupException 4031; for an exception, the cause is wrapped.
				if (!(Boolean) ((InjectFunction) injectFn).call(className))
					throw new UCSetupException(4031, "inject failed.");
				return;
			} catch (Exception e) {
				throw new UCSetupException(4031, e);
			}
		}
	}

	@Override
	public final void run()
	{
		SetupParams setupParams;

		SetupTrace.mark(279);

		if (SetupLog.isEnabled()
				&& (setupParams = this.settings) != null)
			startWith(setupParams);
		else
			createTask(k.a(
					(Context) options.get("CONTEXT"),
					options));

		SetupTrace.mark(280);
	}

	public final class KernelSetupStep extends SetupStage
	{
		/**
		 * One observer is shared by every check this stage queues.
		 */
		public final ValueCallback<Object> callback = new ThickSetupObserver(this);

		public KernelSetupStep(ConfigurableBase task, SetupParams setupParams)
		{
			super(task, setupParams);
		}

		@Override
		public final boolean preCheck()
		{

			SetupTrace.mark(298);
			
			Context context = (Context) task.options.get("CONTEXT");
			// The same flag is passed to the old-kernel check.
			boolean sdkSetup = !k.b(
					(Boolean) KernelSetupTask.this.options.get("sdk_setup"));
			if (sdkSetup)
			{
				addStep(1, ae.b.CHECK_VERSION, ae.a().new a_2(new VersionCheckStep(this, context), this.callback), this.callback);
			}
			addStep(1, ae.b.CHECK_OLD_KERNEL, ae.a().new a_2(new OldKernelCheckStep(this, context, sdkSetup), this.callback), this.callback);

			SetupTrace.mark(299);

			return true;
		}

		@Override
		public final void checkFiles()
		{
			SetupTrace.mark(300);

			Context ctx = (Context) task.options.get("CONTEXT");
			Integer integer = (Integer) task.options.get("VERIFY_POLICY");

			SetupTrace.mark(302);
			// Bit 8 of VERIFY_POLICY selects the so check and bit 32 the pak check. A policy of 40
			// adds both, 8 adds only the so check, and a missing policy adds neither. Each check
			// also receives the full policy value.
			int intValue = 8;
			SetupTrace.mark(303);
			if (integer != null && (intValue & integer) != 0)
				addStep(1, ae.b.CHECK_SO, ae.a().new a_2(new SoCheckStep(this, ctx, integer), callback), callback);

			SetupTrace.mark(304);
			int intValue2 = 32;
			if (integer != null && (intValue2 & integer) != 0)
				addStep(1, ae.b.CHECK_PAK, ae.a().new a_2(new PakCheckStep(this, ctx, integer), callback), callback);

			SetupTrace.mark(301);
		}
	}
}
