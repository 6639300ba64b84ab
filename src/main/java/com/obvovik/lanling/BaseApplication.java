/*
 * Application entry point that prepares process-wide state before any screen runs. onCreate first
 * gives WebView its own data directory in non-main processes on Android P and later, then sets
 * environment and log configuration, creates the Bootstrap singleton, registers the application
 * with shared holders and the activity tracker, and runs the general initializer. If Bootstrap is
 * disabled, setup stops there; otherwise analytics, the server clock, the stored version name, the
 * payment environment and launch setup follow, with SDKs started only after privacy agreement.
 * Memory-trim events are passed on to registered listeners.
 */
package com.obvovik.lanling;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import app.channel.reader.util.ChannelUtils;
import app.support.common.util.AppContext;
import app.core.MemoryTrimListener;
import app.util.KvStore;
import app.activity.tracker.ActivityTracker;
import app.bootstrap.AppInitializer2;
import app.permission.dialog.CollectionUtils;
import app.databinding2.PayManager;

import com.alipay.sdk.app.EnvUtils;
import com.obvovik.base.AppConfig;
import com.obvovik.lanling.feature.launch.LaunchHelper;

import java.util.LinkedHashSet;
import java.util.Set;

import framework.base.app.Bootstrap;
import app.analytics.Analytics;
import framework.base.app.config.EnvConfig;
import sdk.logging.LogConfig;
import framework.base.app.config.log.LogInitializer;
import time.ServerClock;

import androidx.multidex.MultiDex;

public class BaseApplication extends Application {

    public final String tag = "BaseApplication";

    public Set<MemoryTrimListener> memoryListeners = new LinkedHashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        int sdkInt = Build.VERSION.SDK_INT;
        // The inner check repeats the outer one, so the block runs only on API 28 and later, where
        // WebView.setDataDirectorySuffix exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (sdkInt >= Build.VERSION_CODES.P) {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                String processNameVar = null;
                // Finds this process's name by matching its pid among running processes; if
                // nothing matches, the name stays null.
                for (ActivityManager.RunningAppProcessInfo runningProcess : am.getRunningAppProcesses()) {
                    if (runningProcess.pid == android.os.Process.myPid()) {
                        processNameVar = runningProcess.processName;
                        break;
                    }
                }
                // Processes whose name differs from the package name get a suffix, since Android P
                // and later reject sharing one WebView data directory across processes.
                if (!this.getApplicationContext().getPackageName().equals(processNameVar)) {
                    WebView.setDataDirectorySuffix(processNameVar);
                }
            }
        }

        CollectionUtils.callback = s -> {
        };
        EnvConfig.envKey = AppConfig.envKey();
        LogConfig.level = 2;

        LogInitializer.init();
        Bootstrap.instance = new Bootstrap(this);
        AppContext.getInstance().application = this;
        app.core.ActivityTracker.getInstance().application = this;
        registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
        AppInitializer2.initialize2(this);

        // Everything below needs an enabled Bootstrap; when it is disabled, only the setup above
        // has run.
        if (!Bootstrap.instance.enabled) return;
        // 初始化 analytics
        Analytics analytics = Analytics.getInstance();
        Context context = analytics.context = getApplicationContext();
        String channel;
        try {
            channel = ChannelUtils.getChannel(context);
        } catch (Exception e) {
            // A failing channel lookup falls back to empty, which the next line maps to "default",
            // the same as a missing channel.
            channel = "";
        }
        analytics.channel = TextUtils.isEmpty(channel) ? "default" : channel;
        // 设置时钟
        ServerClock.getInstance().startElapsedRealtime = SystemClock.elapsedRealtime();

        KvStore.INSTANCE.getKv().putString("key_app_version_name", "3.0.0");

        PayManager.Companion payManager = PayManager.Companion;

        EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);

        LaunchHelper.INSTANCE.setupApplication(this);
        // SDK initialisation waits for privacy agreement, while setupApplication runs either way.
        if (LaunchHelper.INSTANCE.isPrivacyAgreed()) {
            LaunchHelper.INSTANCE.initSdks(this);
        }
    }


    @Override
    public void attachBaseContext(Context base) {
        // Extra dex files are installed once the base context is attached (install reads the
        // application info through it), ahead of any class loading from them.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Listeners are called in insertion order because the set is a LinkedHashSet, and a
        // listener added twice is called once.
        for (MemoryTrimListener listener : memoryListeners) {
            listener.onTrimMemory(level);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
