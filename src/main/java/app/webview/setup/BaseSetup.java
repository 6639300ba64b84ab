/*
 * Keeps a registry of every constructed setup object and one shared default task that start
 * attaches the first time it runs on an instance. The static priority and createThread fields are
 * read from each starting instance's options, but getOrCreateTask builds the shared task once and
 * caches it, so only values set before that first build take effect. runAll walks the registry
 * under its lock and calls reset on each entry.
 */
package app.webview.setup;

import java.util.ArrayList;
import java.util.List;

import app.webview.util.perf.SetupTrace;

public abstract class BaseSetup<RETURN_TYPE extends BaseSetup<RETURN_TYPE, CALLBACK_TYPE>, CALLBACK_TYPE extends BaseSetup<RETURN_TYPE, CALLBACK_TYPE>> extends OptionsBase<RETURN_TYPE, CALLBACK_TYPE>
{
	/**
	 * Guarded by its own monitor in the constructor and in runAll, so registration and iteration
	 * never overlap.
	 */
	public static final List<BaseSetup> instances;
	public static TaskBase sDefaultTask;
	public static SetupConfig config;
	public static int priority;
	public static boolean createThread;
	public static boolean checkedFlag;
	public String dataDir;
	public SetupConfig settings2;

	static
	{
		instances = new ArrayList<>(2);
		createThread = true;
		checkedFlag = false;
	}

	/**
	 * Registers the new instance so runAll can reach it later.
	 */
	public BaseSetup()
	{
		synchronized (instances)
		{
			instances.add(this);
		}
	}

	/**
	 * 获取或初始化默认Setup流程
	 */
	public static synchronized TaskBase getOrCreateTask()
	{
		// Built only once; later changes to priority or createThread have no effect on the cached
		// task.
		if (sDefaultTask == null)
		{
			TaskBase tmp = new DefaultSetupTask(priority, createThread);
			tmp.setCallback("start", new FlagCallback());
			tmp.setCallback("", new EmptyCallback());
			sDefaultTask = tmp;
		}
		return sDefaultTask;
	}

	/**
	 * 重置所有实例
	 */
	public static void runAll()
	{
		synchronized (instances)
		{
			for (int i = 0; i < instances.size(); i++)
				instances.get(i).reset();
		}
	}

	/**
	 * 删除dataDir对应的数据文件，单个文件删除失败时忽略
	 */
	public void deleteData()
	{
		if (dataDir != null)
		{
			// A null result becomes a NullPointerException, while a failed delete of either file
			// is swallowed so the second delete is still attempted.
			DataDirFiles files = DataDirFiles.Cache.open(this, getContext(), dataDir);
			if (files == null)
				throw new NullPointerException();
			try
			{
				files.cacheFile.delete();
			}
			catch (Throwable ignored)
			{
			}
			try
			{
				files.indexFile.delete();
			}
			catch (Throwable ignored)
			{
			}
		}
	}

	/**
	 * 运行流程
	 */
	@Override
	public synchronized RETURN_TYPE start()
	{
		BaseSetup base = this;

		// Only a start with no chained task reads the options and attaches the shared task; later
		// calls just delegate to super.start.
		if (nextTask == null)
		{
			SetupTrace.mark(328);

			// Written into static fields, so these values apply to every instance, not just this
			// one.
			Integer integer = (Integer) options.get("setup_priority");
			if (integer != null)
				priority = integer;

			Boolean setCallback = (Boolean) options.get("setup_create_thread");
			Object emptyKeyValue = options.get("");
			if (!com.uc.webview.export.internal.utility.k.a((String) emptyKeyValue))
				setCallback = true;
			if (setCallback != null)
				createThread = setCallback;

			SetupTrace.mark(329);
			TaskBase defaultTask = getOrCreateTask();
			nextTask = defaultTask;
			SetupTrace.mark(330);
			// This instance's own start runs before the shared task is started.
			super.start();
			defaultTask.start();
		}
		else
		{
			super.start();
		}
		return (RETURN_TYPE) base;
	}

}
