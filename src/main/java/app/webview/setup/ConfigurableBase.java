/*
 * Base for tasks that carry a string-keyed option map, a parameter object and the last statistics
 * pair. reportStat stores the pair and then marks the "stat" step. StatCallback copies another
 * task's pair into the enclosing instance through the same path.
 */
package app.webview.setup;

import android.content.Context;
import android.util.Pair;
import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigurableBase<RETURN_TYPE extends ConfigurableBase<RETURN_TYPE, CALLBACK_TYPE>, CALLBACK_TYPE extends ConfigurableBase<RETURN_TYPE, CALLBACK_TYPE>> extends TaskBase<RETURN_TYPE, CALLBACK_TYPE>
{
	public SetupParams settings;
	public ConcurrentHashMap<String, Object> options;
	public Pair<String, HashMap<String, String>> statInfo;

	public ConfigurableBase()
	{
		super(null);
		// A concurrent map cannot hold null values, which is why OptionsBase.setOption removes a
		// key instead of storing null.
		options = new ConcurrentHashMap<>();
	}

	public final void reportStat(Pair<String, HashMap<String, String>> statInfo)
	{
		this.statInfo = statInfo;
		markStep("stat");
	}

	public final Context getContext()
	{
		// Returns null when the "CONTEXT" option is unset.
		return (Context) options.get("CONTEXT");
	}

	public final class StatCallback<CB_TYPE extends ConfigurableBase<CB_TYPE, CB_TYPE>> implements ValueCallback
	{
		/**
		 * 把回调对象携带的统计数据记录到当前实例
		 */
		@Override
		public final void onReceiveValue(Object obj)
		{
			// The argument must be a ConfigurableBase, or the cast throws ClassCastException.
			reportStat(((ConfigurableBase) obj).statInfo);
		}
	}
}
