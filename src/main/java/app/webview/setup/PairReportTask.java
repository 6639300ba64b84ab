/*
 * When run, the task publishes itself as SetupGlobals.pairReportTask. As a callback, it stores
 * each received statistics pair through reportStat, which also marks the "stat" step.
 */
package app.webview.setup;

import android.util.Pair;
import android.webkit.ValueCallback;

import java.util.HashMap;

import app.webview.SetupGlobals;

public final class PairReportTask extends ConfigurableBase<PairReportTask, PairReportTask> implements ValueCallback
{
	@Override
	public final void run()
	{
		SetupGlobals.pairReportTask = this;
	}

	@Override
	public final void onReceiveValue(Object value)
	{
		reportStat((Pair<String, HashMap<String, String>>) value);
	}
}
