/*
 * Drives an in-app upgrade: it shows the upgrade prompt, downloads either a patch or a full APK
 * through DownloadTask, and reports progress both in a ProgressDialog and in a notification. The
 * manager is itself the DownloadCallback and a BroadcastReceiver for cancelAction, registered in
 * init, so the broadcast from cancelIntent stops the running task. onDownloadResult branches on
 * isPatching: a patch is merged on an io thread and its outcome goes to PatchSuccessConsumer or
 * PatchErrorConsumer, while a full APK is MD5-checked and opened. isPatching, patchFilePath,
 * apkFilePath and downloadTask are set by showUpgradeDialog or startDownload before the task runs
 * and are read later by the callbacks.
 */
package app.upgrade

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import app.base.sheet.BaseDialogFragment.DismissListener
import app.support.common.util.AppContext
import com.obvovik.base.app.App
import app.core.ToastHelper
import app.dialog.normal.NormalDialogBuilder
import app.storage.DiskFileUtils
import app.threading.AppExecutors
import app.track.ClickTracker
import app.util.KvStore
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.widget.prioritydialog.PriorityDialogManager
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import com.bellenor.coudui.R
import core.download.DownloadCallback
import core.download.DownloadTask
import app.display.DensityUtils
import app.core.common.base.lang.util.StringUtils
import app.analytics.UTUtil
import feature.upgrade.UpgradeInfo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.core.main.analytics.Event as LogEvent
import time.ServerClock
import java.io.File
import java.lang.ref.WeakReference

class UpgradeManager(val upgradeInfo: UpgradeInfo) : BroadcastReceiver(), DownloadCallback {
    /**
     * Action string shared by the receiver filter in init and by cancelIntent, so the two must
     * stay equal for cancellation to arrive in onReceive.
     */
    val cancelAction = "com.bellenor.coudui.cancelDownloadApk"
    val context: Context
    var progressDialog: ProgressDialog? = null
    /**
     * Last whole percent pushed to the dialog and the notification; onDownloadProgress compares
     * against it to skip updates when the percent has not changed.
     */
    var progressPercent = 0
    /**
     * True only while a patch (not a full APK) is being downloaded; it decides which branch
     * onDownloadResult takes when status is 1.
     */
    var isPatching: Boolean = false
    var apkFilePath: String? = null
    var patchFilePath: String? = null
    val defaultChannelApkUrl: String
    val channelApkUrl: String
    val patchFileUrl: String

    var notificationManager: NotificationManager? = null
    var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Broadcast that reaches onReceive; it is attached as the notification's content intent during
     * download, so tapping the progress notification cancels the download.
     */
    var cancelIntent: PendingIntent

    var downloadTask: DownloadTask? = null

    init {
        // The application's base context is used for the receiver, the notification service and
        // the string resources, so the manager does not depend on any single activity's lifetime.
        context = App.getInstance().application.baseContext
        val intentFilter = IntentFilter().apply {
            addAction(cancelAction)
        }
        context.registerReceiver(this, intentFilter)

        defaultChannelApkUrl = upgradeInfo.defaultChannelApkUrl
        channelApkUrl = upgradeInfo.channelApkUrl
        patchFileUrl = upgradeInfo.patchFileUrl
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationBuilder = NotificationCompat.Builder(context, "channel_id_download").apply {
            setAutoCancel(true)
            setDefaults(-1)
            setSmallIcon(R.mipmap.ic_launcher)
        }
        cancelIntent = PendingIntent.getBroadcast(context, 0, Intent(cancelAction), 0)
    }

    /**
     * Returns a fresh event per call, filled with the upgrade metadata and the channel, so each
     * caller can add its own outcome key (for example "download_error") without affecting other
     * reports.
     */
    fun buildReportParams(eventId: String) = LogEvent(eventId).apply {
        put("versionCode", upgradeInfo.versionCode)
        put("versionName", upgradeInfo.versionName)
        put("force", upgradeInfo.force)
        put("notify", upgradeInfo.notify)
        put("isNeedUpdate", upgradeInfo.hasNewerVersion)
        put("channel", UTUtil.getInstance().channel)
        put("defaultChannelApkUrl", upgradeInfo.defaultChannelApkUrl)
        put("channelApkUrl", upgradeInfo.channelApkUrl)
        put("channelApkMd5", upgradeInfo.channelApkMd5)
        put("patchFileUrl", upgradeInfo.patchFileUrl)
        put("patchFileMd5", upgradeInfo.patchFileMd5)
        put("patchBaseApkMd5", upgradeInfo.patchBaseApkMd5)
        put("patchBaseApkVersionCode", upgradeInfo.patchBaseApkVersionCode)
    }


    /**
     * Shows the download dialog on the current top activity and posts the 0% notification; when
     * there is no live top activity it returns before doing either.
     */
    fun showProgressDialog() {
        val currentActivity: Activity? = App.getInstance().topActivity
        currentActivity ?: return
        if (currentActivity.isFinishing || currentActivity.isDestroyed) return
        val resources = context.resources
        val title = TextView(currentActivity).apply {
            text = AppContext.getString(R.string.upgrade_title)
            setPadding(DensityUtils.dpToPx(24f), DensityUtils.dpToPx(24f), DensityUtils.dpToPx(24f), 0)
            textSize = 20f
        }
        progressDialog = ProgressDialog(currentActivity).apply {
            setCustomTitle(title)
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            isIndeterminate = false
            progress = 0
            // The dialog can never be dismissed with back; in a forced upgrade it also gets no
            // buttons, so it stays up until the download ends.
            setCancelable(false)
            if (!upgradeInfo.force) {
                // Mode 0 only hides the dialog and lets the download continue; mode 1 (the
                // negative button) cancels the download, see DialogClickListener.
                setButton(DialogInterface.BUTTON_NEUTRAL, resources.getString(R.string.upgrade_downloading_in_background), DialogClickListener(0, this@UpgradeManager))
                setButton(DialogInterface.BUTTON_NEGATIVE, resources.getString(R.string.cancel), DialogClickListener(1, this@UpgradeManager))
            }
            show()
        }
        // The percentage text is filled into the placeholder of the notification string;
        // onDownloadProgress uses the same string with the current percent.
        val contentTitle = context.getString(R.string.upgrade_downloading_notification).format("0%")
        notificationBuilder?.apply {
            setProgress(100, 0, false)
            setContentTitle(contentTitle)
            setContentText(contentTitle)
        }
        notificationManager?.notify(REQUEST_CODE, notificationBuilder?.build())
    }

    /**
     * Dismisses only when the dialog's base context is an Activity that is neither finishing nor
     * destroyed; any exception raised while resolving it is printed and ignored.
     */
    fun dismissProgressDialog() {
        try {
            val activity: Activity = (progressDialog?.context as ContextThemeWrapper).baseContext as? Activity
                    ?: return
            if (activity.isDestroyed || activity.isFinishing) return
            progressDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reacts to the cancelAction broadcast: it removes every notification the app has posted,
     * cancels the running task and closes the dialog.
     */
    override fun onReceive(context: Context, intent: Intent) {
        notificationManager?.cancelAll()
        downloadTask?.cancel()
        dismissProgressDialog()
    }

    override fun onDownloadStart() {
    }

    /**
     * Truncates the progress value to a whole percent, so 42.1 and 42.9 both give 42 and only the
     * first of them triggers an update. setOnlyAlertOnce keeps the repeated notify calls from
     * sounding again.
     */
    override fun onDownloadProgress(progress: Double, downloadSize: Int, totalSize: Int) {
        val progressNum = progress.toInt()
        if (progressPercent != progressNum) {
            progressPercent = progressNum
            val text = context.getString(R.string.upgrade_downloading_notification).format("$progressNum%")
            notificationBuilder?.apply {
                setProgress(100, progressNum, false)
                setOnlyAlertOnce(true)
                setContentTitle(text)
                setContentIntent(cancelIntent)
            }
            notificationManager?.notify(REQUEST_CODE, notificationBuilder?.build())
            try {
                // Unlike dismissProgressDialog, this uses safe casts, so a dialog that is missing
                // or has no activity context just skips the progress update.
                val activity: Activity = (progressDialog?.context as? ContextThemeWrapper)?.baseContext as? Activity
                        ?: return
                if (activity.isDestroyed || activity.isFinishing) return
                progressDialog?.progress = progressNum
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDownloadResult(canceled: Boolean, status: Int) {
        // The dialog closes for every result; a canceled download does nothing further.
        dismissProgressDialog()
        if (!canceled) {
            // 1: finished, 2: bad url, 3: download failed, 4: not enough space
            when (status) {
                // Bad URL and failed download are handled the same way: the notification is
                // removed, the partial files are deleted, and the reason is reported.
                2 -> {
                    notificationManager?.cancel(REQUEST_CODE)
                    deleteDownloadedFiles()
                    val params = buildReportParams("android_update")
                    params.put("download_error", "url_error")
                    AppContext.logEvent(params)
                }
                3 -> {
                    notificationManager?.cancel(REQUEST_CODE)
                    deleteDownloadedFiles()
                    val params = buildReportParams("android_update")
                    params.put("download_error", "download_error")
                    AppContext.logEvent(params)
                }
                1 -> {
                    notificationManager?.cancelAll()
                    if (isPatching) {
                        val currentActivity: Activity? = App.getInstance().topActivity
                        // Falls back to the application context when no activity is on top; the
                        // dialog is then created but not shown, yet it is still handed to the
                        // consumers so they can dismiss it.
                        val patchingDialog = ProgressDialog(currentActivity ?: context)
                        val loadingTips = AppContext.getString(R.string.common_loading_please_wait)
                        patchingDialog.setMessage(loadingTips)
                        patchingDialog.setCancelable(false)
                        if (currentActivity != null && !currentActivity.isFinishing && !currentActivity.isDestroyed) {
                            patchingDialog.show()
                        }
                        // Weak references let the Rx chain run without keeping the manager or the
                        // dialog reachable through the success path; the values are copied into
                        // locals before the io work starts.
                        val upgradeManagerWeakReference = WeakReference(this)
                        val patchingDialogWeakReference = WeakReference(patchingDialog)
                        val patchPath = patchFilePath
                        val patchBaseApkMd5 = upgradeInfo.patchBaseApkMd5
                        val channelApkMd5 = upgradeInfo.channelApkMd5
                        // The emitter is passed to AppContext.mergePatch, which settles the
                        // Single: an emitted String reaches PatchSuccessConsumer and an error
                        // reaches PatchErrorConsumer, both on the main thread.
                        Single.create<String> { e -> AppContext.mergePatch(patchPath, patchBaseApkMd5, channelApkMd5, e) }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(PatchSuccessConsumer(upgradeManagerWeakReference, patchingDialogWeakReference), PatchErrorConsumer(this, upgradeManagerWeakReference, patchingDialogWeakReference))

                    } else {
                        // A full APK whose MD5 does not match is deleted and reported, and the
                        // method returns before the completion notification is posted or the file
                        // is opened.
                        if (!isDownloadedApkIntact()) {
                            notificationManager?.cancel(REQUEST_CODE)
                            deleteDownloadedFiles()
                            val params = buildReportParams("android_update")
                            params.put("download_error", "md5_error")
                            AppContext.logEvent(params)
                            return
                        }
                        // Tapping the completed notification opens the APK through the same intent
                        // openDownloadedFile uses, which gives another way in if opening it
                        // directly fails.
                        val pendingIntent = PendingIntent.getActivity(context, 0, AppContext.getOpenFileIntent(apkFilePath), 0)
                        notificationBuilder?.apply {
                            setProgress(100, 100, false)
                            val downloadFinishText = context.getString(R.string.upgrade_download_finish)
                            setContentTitle(downloadFinishText)
                            setContentText(downloadFinishText)
                            setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
                            setContentIntent(pendingIntent)
                        }
                        notificationManager?.notify(REQUEST_CODE, notificationBuilder?.build())
                        // The file is opened at once, and the completion notification is removed
                        // after a successful start.
                        openDownloadedFile()
                    }
                }
                // Not enough space is only reported; the notification and the files are left as
                // they are.
                4 -> {
                    val params = buildReportParams("android_update")
                    params.put("download_error", "no_enough_space")
                    AppContext.logEvent(params)
                }
            }
        }
    }

    /**
     * An empty channelApkUrl means startDownload used defaultChannelApkUrl, for which no MD5 is
     * known, so the check passes; a download with no recorded path fails it.
     */
    private fun isDownloadedApkIntact(): Boolean {
        if (channelApkUrl.isEmpty()) return true
        val path = apkFilePath ?: return false
        val downloadedMd5 = DiskFileUtils.getFileMd5(File(path))
        return TextUtils.equals(downloadedMd5, upgradeInfo.channelApkMd5)
    }

    /**
     * Removes both the patch and the full APK, so it is called after any failure no matter which
     * kind of download was running.
     */
    fun deleteDownloadedFiles() {
        AppContext.deleteFile(patchFilePath)
        AppContext.deleteFile(apkFilePath)
    }

    /**
     * Reports the attempt first; with no top activity it reports a context error and returns,
     * leaving the download notification in place.
     */
    fun openDownloadedFile() {
        val requestOpenFileParams = buildReportParams("android_update")
        requestOpenFileParams.put("open_file_name", apkFilePath)
        AppContext.logEvent(requestOpenFileParams)

        val topActivity = App.getInstance().topActivity
        topActivity ?: run {
            val errorParams = buildReportParams("android_update")
            errorParams.put("context_error", "TopActivity is empty when openFile()")
            AppContext.logEvent(errorParams)
            return
        }
        topActivity.let {
            val openIntent = AppContext.getOpenFileIntent(apkFilePath)
            it.startActivity(openIntent)
        }
        notificationManager?.cancel(REQUEST_CODE)
    }

    /**
     * Shows the upgrade prompt only over an activity that is at least STARTED, and queues it
     * through PriorityDialogManager.
     */
    fun showUpgradeDialog() {
        val activity = App.getInstance().topActivity ?: return
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        // The server release note wins when it is not empty; otherwise a local text chosen by the
        // force flag is shown.
        val updateMessage = StringUtils.firstNonEmpty(upgradeInfo.releaseNote, AppContext.getString(if (upgradeInfo.force) R.string.upgrade_des_force else R.string.upgrade_des))
        val dialog = NormalDialogBuilder.create().apply {
            setTitle(AppContext.getString(R.string.upgrade_title))
            // The subtitle shows the installed versionName and the offered one.
            subtitle = AppContext.getString(R.string.upgrade_dialog_subtitle, AppContext.getAppContext().packageManager.getPackageInfo(AppContext.getAppContext().packageName, 0).versionName, upgradeInfo.versionName)
            setContent(updateMessage)
            setPrimaryText(AppContext.getString(R.string.upgrade_now))
            val leftActionText = if (upgradeInfo.force) {
                ""
            } else {
                AppContext.getString(R.string.upgrade_later)
            }
            setSecondaryText(leftActionText)
            isCancelable = !upgradeInfo.force
            // The default local text is centered, while a release note is start-aligned.
            gravity = if (upgradeInfo.releaseNote.isEmpty()) {
                Gravity.CENTER_HORIZONTAL
            } else {
                Gravity.START
            }
            setOnButtonClickedListener(object : LanLingNormalDialog.SimpleActionListener() {
                override fun onPrimaryClick() {
                    // Chooses the download type. If the installed APK's MD5 differs from
                    // patchBaseApkMd5, or if it matches but patchFileUrl is empty, the full APK is
                    // fetched; only when it matches and a patch URL exists is the patch fetched
                    // with isPatching set.
                    val currentMD5 = DiskFileUtils.getFileMd5(File(AppContext.getAppContext().applicationInfo.sourceDir))
                    if (!TextUtils.equals(currentMD5, upgradeInfo.patchBaseApkMd5)) {
                        val otherInfo = String.format("baseApk md5 not match: currentMd5 = %s, patchBaseApkMd5 = %s", currentMD5, upgradeInfo.patchBaseApkMd5)
                        val params = buildReportParams("android_update")
                        params.put("try_download_error", otherInfo)
                        AppContext.logEvent(params)
                        startDownload()
                    } else {
                        if (patchFileUrl.isEmpty()) {
                            // The patch path is cleared so a later deleteDownloadedFiles does not
                            // target a path left over from an earlier patch.
                            patchFilePath = ""
                            val patchUrlEmptyParams = buildReportParams("android_update")
                            patchUrlEmptyParams.put("try_download_error", "patchFileUrl is empty")
                            AppContext.logEvent(patchUrlEmptyParams)
                            startDownload()
                        } else {
                            isPatching = true
                            val params = buildReportParams("android_update").apply { put("is_full_down", false) }
                            AppContext.logEvent(params)
                            val path = DiskFileUtils.wantFilesPath(context, true)
                            // The file name is everything after the last "/", so
                            // ".../files/update.patch" gives "update.patch"; a URL with no "/"
                            // yields lastIndexOf -1 and keeps the whole string.
                            val fileName = patchFileUrl.substring(patchFileUrl.lastIndexOf("/") + 1)
                            patchFilePath = "$path${File.separator}$NATIVE_DOWNLOAD_DIRECTORY${File.separator}$fileName"
                            showProgressDialog()
                            downloadTask = DownloadTask(this@UpgradeManager, patchFileUrl, patchFilePath!!, upgradeInfo.force)
                            AppExecutors.executeIo(downloadTask)
                        }
                    }
                    // The toast is shown for all three branches above.
                    ToastHelper.getInstance().showToast(R.string.upgrade_download_button_click_toast)
                }

                override fun onSecondaryClick() {
                    val sharedPrefs = KvStore.MmkvFactory.getDefaultKv()
                    // Stores the time the user postponed the upgrade, read from ServerClock rather
                    // than the device clock.
                    sharedPrefs.putLong("upgrade_last_check_upgrade_timestamp", ServerClock.getInstance().currentTime().time)
                    sharedPrefs.apply()
                }

            })
            // When the prompt is dismissed, the next queued priority dialog is shown.
            onDismissListener = DialogDismissListener()
        }.build()
        PriorityDialogFragmentDecorator(dialog, 100, LanLingNormalDialog.TAG).show()
    }

    /**
     * Starts a full APK download, preferring channelApkUrl and falling back to
     * defaultChannelApkUrl when it is empty. Resetting isPatching here makes onDownloadResult take
     * the full-APK branch, including after a failed patch retried from PatchFailCallback.
     */
    fun startDownload() {
        val url = StringUtils.firstNonEmpty(channelApkUrl, defaultChannelApkUrl)
        val externalPath = DiskFileUtils.wantFilesPath(context, true)
        val fileName = url.substring(url.lastIndexOf("/") + 1)
        // For example, a files path of "/x" and a URL ending in "/app.apk" give
        // "/x/downloads/app.apk".
        apkFilePath = "$externalPath${File.separator}$NATIVE_DOWNLOAD_DIRECTORY${File.separator}$fileName"
        isPatching = false
        val params = buildReportParams("android_update").apply { put("is_full_down", true) }
        AppContext.logEvent(params)
        showProgressDialog()
        downloadTask = DownloadTask(this@UpgradeManager, url, apkFilePath!!, upgradeInfo.force)
        AppExecutors.executeIo(downloadTask)
    }

    class DialogDismissListener : DismissListener {
        override fun onDismiss() {
            PriorityDialogManager.instance.showNext()
        }

    }

    /**
     * The mode is fixed at construction: 0 is the "download in background" button and 1 is the
     * cancel button from showProgressDialog.
     */
    class DialogClickListener(private val mode: Int, private val manager: UpgradeManager) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            when (mode) {
                0 -> {
                    ClickTracker.trackClick(dialog, which)
                    // The background option only hides the dialog; the download and its
                    // notification keep running.
                    manager.dismissProgressDialog()
                }
                1 -> {
                    ClickTracker.trackClick(dialog, which)
                    // Cancel dismisses the dialog directly, without checking the activity, then
                    // stops the task and clears all notifications.
                    manager.progressDialog?.dismiss()
                    manager.downloadTask?.cancel()
                    manager.notificationManager?.cancelAll()
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }
}

/**
 * Single notification id used for every notify and cancel call on the download notification.
 */
const val REQUEST_CODE = 10000
/**
 * Subdirectory under the files path from DiskFileUtils.wantFilesPath where both patches and full
 * APKs are saved.
 */
const val NATIVE_DOWNLOAD_DIRECTORY = "downloads"
