/*
 * Process-wide entry point for deep links, which owns the single registry and the launcher built
 * on it. Before each dispatch it checks the shared route table. If the table is empty, it logs
 * that, asks the config manager to reload the local config, and logs whether the table is still
 * empty afterwards. It then hands the Uri to the launcher whatever the result.
 */
package app.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvovik.lanling.log.AppLogClient;

import app.config.ConfigManager;
import app.context.CommonHelper;

import logging.LogEvent;

public class DeepLinkManager {
    public static final DeepLinkManager instance = new DeepLinkManager();

    public static DeepLinkManager getInstance() {
        return instance;
    }
    public final DeepLinkRegistry registry = new DeepLinkRegistry();
    /**
     * The launcher looks up routes through this same registry instance.
     */
    public final DeepLinkLauncher launcher = new DeepLinkLauncher(registry);

    public boolean openUrl(Context context, String uriString) {
        final Uri uri = Uri.parse(uriString);
        return dispatch(context, uri, null);
    }

    public final boolean dispatch(Context context, Uri uri, Intent originalIntent) {
        // routes 表为空，需要从本地重新加载
        if (DeepLinkRegistry.entries.isEmpty()) {
            // One event object is logged up to twice; its "log" parameter is overwritten before
            // the second log call.
            LogEvent event = CommonHelper.INSTANCE.createWithParam("deep-link-router", "log", "router table empty, reload config from local");
            AppLogClient.getInstance().log(event);
            ConfigManager.getInstance().loadLocalConfig();
            // 分析是否成功
            if (DeepLinkRegistry.entries.isEmpty()) {
                // 分析失败
                event.putParam("log", "router table still empty after reload config from local");
                AppLogClient.getInstance().log(event);
            } else {
                // 分析成功
                event.putParam("log", "router table not empty after reload config from local");
                AppLogClient.getInstance().log(event);
            }
        }
        // The launcher is called even when the table is still empty, so web URLs can still resolve
        // to the webview routes.
        return launcher.dispatch(context, uri, originalIntent);
    }
}
