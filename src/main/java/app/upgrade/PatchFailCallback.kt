/*
 * Button handling for the patch-failure dialog: confirming falls back to a full APK download
 * through startDownload, while cancelling logs the cancellation and stores the current server time
 * under the same key the upgrade dialog's "later" button writes.
 */
package app.upgrade

import app.support.common.util.AppContext
import app.util.KvStore
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import time.ServerClock

class PatchFailCallback(val manager: UpgradeManager) : LanLingNormalDialog.SimpleActionListener() {
    override fun onPrimaryClick() {
        manager.startDownload()
    }

    override fun onSecondaryClick() {
        val params = manager.buildReportParams("android_update")
        params.put("patch_fail_and_cancel", true)
        AppContext.logEvent(params)
        val sharedPrefs = KvStore.MmkvFactory.getDefaultKv()
        sharedPrefs.putLong("upgrade_last_check_upgrade_timestamp", ServerClock.getInstance().currentTime().time)
        sharedPrefs.apply()
    }
}
