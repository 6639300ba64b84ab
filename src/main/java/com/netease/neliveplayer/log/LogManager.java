/*
 * Keeps one process-wide logger that, on its first start, gathers device and SDK details into both
 * a text block and a JSON report, may schedule an upload of older log files, then sets up file
 * logging and writes the device text as its first entry. Whether to upload is a persisted flag:
 * recordPlayUrl sets it and stores the play URL, and the next start reads it, clears it and
 * uploads. The upload either goes to the registered listener or is zipped and posted through
 * LogUploader. The original log files are deleted only when that upload reports success.
 * recordPlayUrl needs start to have run first, because preference access uses the context that
 * start stores.
 */
package com.netease.neliveplayer.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.netease.neliveplayer.common.storage.StoragePathHelper;
import com.netease.neliveplayer.common.thread.HandlerManager;
import com.netease.neliveplayer.common.zip.ZipUtils;
import com.netease.neliveplayer.internal.device.DeviceInfo;
import com.netease.neliveplayer.internal.log.core.file.LogFileNames;
import com.netease.neliveplayer.internal.log.core.util.Logger;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.util.storage.StorageType;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogManager {

    /**
     * timeFormat gives the readable create_time line. fileTimeFormat becomes part of a zip file
     * name, so it uses dashes where timeFormat uses colons.
     */
    private DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS", Locale.CHINA);
    private DateFormat fileTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.CHINA);

    /**
     * Report fields shared by buildDeviceInfo, fillExtraInfo and logError. getLogMap turns them
     * into the form fields of an upload.
     */
    private JSONObject logJson = new JSONObject();

    private Context context;
    private LogConfig config;
    private boolean localOnly;
    private boolean started;

    private NELivePlayer.OnDataUploadListener uploadListener;

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily and the JVM's class-init locking guards its creation.
     */
    private static class LogManagerHolder {
        private static final LogManager instance = new LogManager();
    }

    private LogManager() {
    }

    public static LogManager getInstance() {
        return LogManagerHolder.instance;
    }

    /**
     * Only the first call has any effect; later calls, even with a different config, return at
     * once. buildDeviceInfo runs before checkAndUpload so logJson is filled before the upload
     * takes its snapshot of it. The log directory is also listed for upload before Logger.init
     * runs here.
     */
    public void start(Context context, LogConfig config) {
        if (started)
            return;

        started = true;

        this.config = config;
        this.context = context;
        localOnly = config.localOnly;

        String deviceInfoLog = buildDeviceInfo();
        checkAndUpload();

        LogSession.getInstance().init(context, config);
        Logger.init(config.logDir, config.logLevel, config.logFileSize, config.logFileCount, false);

        // logError puts url back to "no_pull_url" after checkAndUpload may have set the last play
        // URL. A pending upload keeps that URL, because getLogMap already copied the fields.
        logError(deviceInfoLog);
    }

    private void logError(String deviceInfoLog) {
        try {
            logJson.put("url", "no_pull_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.write("NELogManager", deviceInfoLog);

    }

    /**
     * Fills the text block and logJson in one pass, one "key = value" line per field. The two sets
     * differ: vendor, cpuABI and osVersion go only to the text. An exception stops the remaining
     * fields, but whatever was built so far is still returned.
     */
    private String buildDeviceInfo() {
        StringBuilder deviceInfo = new StringBuilder();

        try {
            logJson.put("url", "no_pull_url");
            logJson.put("type", 1);
            logJson.put("platform", 0);
            deviceInfo.append("create_time = " + timeFormat.format(new Date()) + "\n");
            logJson.put("create_time", System.currentTimeMillis());
            deviceInfo.append("vendor = " + Build.MANUFACTURER + "\n");
            logJson.put("manufacturer", Build.MODEL);
            deviceInfo.append("model = " + Build.MODEL + "\n");
            deviceInfo.append("cpuABI = " + Build.CPU_ABI + "\n");
            deviceInfo.append("osVersion = " + Build.VERSION.RELEASE + "\n");
            String deviceId = DeviceInfo.getInstance().getDeviceId();
            deviceInfo.append("device_id = " + deviceId + "\n");
            logJson.put("device_id", deviceId);
            String network = DeviceInfo.getInstance().getNetworkType();
            deviceInfo.append("network = " + network + "\n");
            logJson.put("network", network);
            String isp = DeviceInfo.getInstance().getIsp();
            deviceInfo.append("isp = " + isp + "\n");
            // The text always shows isp. The JSON leaves it out when it is null or the literal
            // string "null".
            if (isp != null && !"null".equals(isp)) {
                logJson.put("isp", isp);
            }
            deviceInfo.append("sdk_version = v2.4.5-and\n");
            logJson.put("sdk_version", "v2.4.5-and");
            // Without a config, or with no user id set, the report says "unknown".
            String thirdUserId = "unknown";
            if (config != null && config.thirdUserId != null) {
                thirdUserId = config.thirdUserId;
            }
            logJson.put("third_user_id", thirdUserId);
            deviceInfo.append("\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo.toString();
    }

    /**
     * Runs just before an upload. It sets url to the last saved play URL, or "no_pull_url" when
     * none was saved, and refreshes third_user_id.
     */
    private void fillExtraInfo() {
        try {
            logJson.put("url", getLastPlayUrl() == null ? "no_pull_url" :  getLastPlayUrl());
            String thirdUserId = "unknown";
            if (config != null && config.thirdUserId != null) {
                thirdUserId = config.thirdUserId;
            }
            logJson.put("third_user_id", thirdUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnLogListener(NELivePlayer.OnLogListener listener) {
        Logger.setOnLogListener(listener);
    }

    public void setOnDataUploadListener(NELivePlayer.OnDataUploadListener listener) {
        uploadListener = listener;
    }

    /**
     * Does nothing in local-only mode or when needReport is false. Otherwise it persists the
     * upload flag and the URL, so the upload happens on the next start call, not now.
     */
    public void recordPlayUrl(String url, boolean needReport) {
        if (localOnly) {
            return;
        }

        if (needReport) {
            setUploadEnabled(needReport);
            saveLastPlayUrl(url);
        }
    }


    /**
     * The flag is cleared before the upload is tried. A failed upload is therefore not retried on
     * the next start unless recordPlayUrl sets the flag again.
     */
    private void checkAndUpload() {
        if (!config.localOnly && isUploadEnabled()) {
            try {
                // reset switch
                setUploadEnabled(false);

                fillExtraInfo();
                uploadLogFiles();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a path from the log storage location and a name like "player-<time>.zip". If zipping
     * fails, the partial file is removed and null tells the caller to skip the upload.
     */
    private String zipLogs(List<String> logs) {
        String path = StoragePathHelper.getWritePath(new StringBuilder()
                .append("player-")
                .append(fileTimeFormat.format(new Date()))
                .toString(), StorageType.TYPE_LOG) + ".zip";

        try {
            ZipUtils.zip(logs, path);
        } catch (Exception e) {
            Logger.write("NELogManager", "zip or upload error");
            new File(path).delete();
            return null;
        }

        return path;
    }

    private void uploadLogFiles() {
        if (config == null)
            return;

        // The fields are copied now, so later changes to logJson during the delay do not reach
        // this upload.
        final Map<String, String> logMap = getLogMap();

        final List<String> paths = new ArrayList<>();
        File file = new File(config.logDir);
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i ++) {
            // Every entry in the log directory is taken except one whose path contains the current
            // log file name.
            if (!files[i].getAbsolutePath().contains(LogFileNames.getCurrentLogFileName())) {
                paths.add(files[i].getAbsolutePath());
            }
        }


        if (paths.size() == 0)
            return;

        // upload after the configured delay in seconds
        HandlerManager.getInstance().getHandler("NELogManager").postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isLogUpload;
                // Each file is handed over under its own key; two files give "sdkLog0" and
                // "sdkLog1". The listener's return value decides whether the originals are
                // deleted.
                if (uploadListener != null) {
                    Map<String, String> nameMap = new HashMap<>();
                    for (int i = 0; i < paths.size(); i++) {
                        nameMap.put(new StringBuilder().append("sdkLog").append(i).toString(), paths.get(i));
                    }
                    isLogUpload = uploadListener.onDocumentUpload(config.uploadUrl, logMap, nameMap);
                } else {
                    // All files go into one zip, sent as a single "sdkLog" part. The zip is
                    // deleted afterwards whether or not the upload succeeded.
                    String filePath = zipLogs(paths);
                    if (filePath == null) {
                        return;
                    }

                    Map<String, String> files = new HashMap<>();
                    files.put("sdkLog", filePath);

                    LogUploader uploader = new LogUploader(config.uploadUrl, logMap, files, null);
                    isLogUpload = uploader.upload();

                    boolean delete = new File(filePath).delete();
                    Log.i("NELogManager", "delete zip log file: " + delete + "  " + filePath);
                }
                // Unless the upload succeeded, the originals stay in the directory and are picked
                // up again by a later upload.
                if (isLogUpload) {
                    for (String path : paths) {
                        File file = new File(path);
                        if (file.exists()) {
                            boolean delete = file.delete();
                            Log.i("NELogManager", "delete log file: " + delete + "  " + path);
                        }
                    }
                }

            }
        }, config.uploadDelaySeconds * 1000);
    }



    /**
     * Each value becomes its toString form, so the numeric type 1 is sent as "1".
     */
    private Map<String, String> getLogMap() {
        Map<String, String> logMap = new HashMap<>();
        Iterator<String> keys = logJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object o = logJson.opt(key);
            logMap.put(key, o.toString());
        }
        return logMap;
    }

    /**
     * All flags and URLs live in one private preferences file named "NEPlayer_Config".
     */
    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("NEPlayer_Config", Context.MODE_PRIVATE);
    }

    private void saveLastPlayUrl(String url) {
        savePreference("key_last_play_url", url);
    }

    private void savePreference(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    private String getLastPlayUrl() {
        return getPreference("key_last_play_url");
    }

    private String getPreference(String key) {
        return getPreferences().getString(key, null);
    }

    /**
     * Defaults to false, so nothing is uploaded until recordPlayUrl has set the flag.
     */
    private boolean isUploadEnabled() {
        return getBooleanPreference("key_upload_log", false);
    }

    private void saveBooleanPreference(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }


    private boolean getBooleanPreference(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    private void setUploadEnabled(boolean enabled) {
        saveBooleanPreference("key_upload_log", enabled);
    }
}
