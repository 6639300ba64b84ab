/*
 * Download callback for a saved image; start and progress are ignored and all work happens in
 * onDownloadResult.
 */
package app.permission.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.ToastHelper;
import app.util.ViewUtils;

import java.io.File;

import core.download.DownloadCallback;

/**
 * 保存图片后的回调：通知媒体库扫描文件并提示保存结果
 */
public final class SaveResultCallback implements DownloadCallback {
    public final File file;

    public SaveResultCallback(File file) {
        this.file = file;
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadProgress(double progress, int downloadSize, int totalSize) {
    }

    @Override
    public void onDownloadResult(boolean success, int error) {
        // The outcome comes from file.exists() alone: an existing file is sent in a
        // MEDIA_SCANNER_SCAN_FILE broadcast and its path shown in a short toast, while a null or
        // missing file gets a failure toast.
        if (file != null && file.exists()) {
            Context context = ViewUtils.getAppContext();
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file));
            context.sendBroadcast(intent);
            ToastHelper.getInstance().showToast(new StringBuilder("保存成功 ").append(file.getPath()).toString(), true);
        } else {
            ToastHelper.getInstance().showToast("保存失败：文件未找到", true);
        }
    }
}
