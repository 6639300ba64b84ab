package com.obvovik.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obvovik.base.app.App;

/**
 * The app's build-time configuration: service ids, keys and hosts. Each value is read from a
 * {@code <meta-data>} entry of the application in AndroidManifest.xml whose name is the method's
 * name (for instance {@code <meta-data android:name="wechatAppId" android:value="..."/>}), so no
 * key is held in the code; a value that is not configured reads as "".
 */
public final class AppConfig {
    /** True for a debuggable build. */
    public static final boolean DEBUG = isDebuggable();
    public static final boolean debug = DEBUG;

    private static Bundle metaData;

    private AppConfig() {
    }

    private static boolean isDebuggable() {
        Context context = App.getInstance().getApplication();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static synchronized Bundle metaData() {
        if (metaData == null) {
            Context context = App.getInstance().getApplication();
            if (context == null) {
                return Bundle.EMPTY;
            }
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = info.metaData == null ? Bundle.EMPTY : info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                return Bundle.EMPTY;
            }
        }
        return metaData;
    }

    /** The configured value of that name, or "" when none is configured. */
    public static String get(String name) {
        Object value = metaData().get(name);
        return value == null ? "" : String.valueOf(value);
    }

    public static String appKey() { return get("appKey"); }
    public static String envKey() { return get("envKey"); }
    public static String host() { return get("host"); }
    public static String genesisConfigHost() { return get("genesisConfigHost"); }
    public static String wechatAppId() { return get("wechatAppId"); }
    public static String wechatState() { return get("wechatState"); }
    public static String qqAppId() { return get("qqAppId"); }
    public static String aliPayAppId() { return get("aliPayAppId"); }
    public static String agoraAppId() { return get("agoraAppId"); }
    public static String neteaseDevAppKey() { return get("neteaseDevAppKey"); }
    public static String neteaseQaAppKey() { return get("neteaseQaAppKey"); }
    public static String neteaseProdAppKey() { return get("neteaseProdAppKey"); }
    public static String shumeiOrganization() { return get("shumeiOrganization"); }
    public static String shanyanAppId() { return get("shanyanAppId"); }
    public static String buglyAppId() { return get("buglyAppId"); }
    public static String dataRangerAppId() { return get("dataRangerAppId"); }
    public static String dataRangerReportUrl() { return get("dataRangerReportUrl"); }
    public static String aliyunSlsProjectName() { return get("aliyunSlsProjectName"); }
    public static String aliyunAccessKeyId() { return get("aliyunAccessKeyId"); }
    public static String aliyunAccessKeySecret() { return get("aliyunAccessKeySecret"); }
    public static String aliyunOssEndpoint() { return get("aliyunOssEndpoint"); }
    public static String aliyunOssAccessKeyId() { return get("aliyunOssAccessKeyId"); }
    public static String aliyunOssAccessKeySecret() { return get("aliyunOssAccessKeySecret"); }
    public static String aliyunHttpDnsAccountId() { return get("aliyunHttpDnsAccountId"); }
}
