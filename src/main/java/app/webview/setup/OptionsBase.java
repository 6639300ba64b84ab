/*
 * Adds chainable setters over the option map inherited from ConfigurableBase, each returning this
 * cast to the self type.
 */
package app.webview.setup;

import android.webkit.ValueCallback;

import java.util.concurrent.ConcurrentHashMap;

public class OptionsBase<RETURN_TYPE extends OptionsBase<RETURN_TYPE, CALLBACK_TYPE>, CALLBACK_TYPE extends OptionsBase<RETURN_TYPE, CALLBACK_TYPE>> extends ConfigurableBase<RETURN_TYPE, CALLBACK_TYPE>
{
	public final RETURN_TYPE setOption(String str, Object obj)
	{
		// A null value removes the key, because the concurrent map rejects null values.
		if (obj == null)
			options.remove(str);
		else
			options.put(str, obj);
		return (RETURN_TYPE) this;
	}

	public final RETURN_TYPE replaceOptions(ConcurrentHashMap<String, Object> newOptions)
	{
		// Copies into a fresh map and swaps the reference, so later edits to newOptions don't
		// reach this object; a null argument throws from putAll.
		ConcurrentHashMap<String, Object> tmp = new ConcurrentHashMap<>();
		tmp.putAll(newOptions);
		options = tmp;
		return (RETURN_TYPE) this;
	}

	/**
	 * 获取初始化类型
	 */
	public String getInitType()
	{
		// Null when "bo_init_type" is unset; a non-String value fails the cast.
		return (String) options.get("bo_init_type");
	}

	public final RETURN_TYPE setCallback(String str, ValueCallback<CALLBACK_TYPE> callback)
	{
		super.setCallback(str, callback);
		return (RETURN_TYPE) this;
	}
}
