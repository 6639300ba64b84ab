/*
 * Handles a failed patch merge on the main thread. It logs the stack trace in an "android_update"
 * event, clears the patching flag, deletes the downloaded files and, if a started activity is on
 * top, shows a retry dialog backed by PatchFailCallback; the waiting dialog is dismissed in every
 * case. Report params come from the strongly held manager, while state changes and the retry
 * dialog go through managerRef and are skipped once it is cleared.
 */
package app.upgrade

import android.app.ProgressDialog
import android.util.Log
import androidx.lifecycle.Lifecycle
import app.support.common.util.AppContext
import com.obvovik.base.app.App
import app.dialog.normal.NormalDialogBuilder
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import com.bellenor.coudui.R
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

class PatchErrorConsumer(val manager: UpgradeManager, val managerRef: WeakReference<UpgradeManager>, val dialogRef: WeakReference<ProgressDialog>) : Consumer<Any?> {
    override fun accept(it: Any?) {
        val throwable = it as Throwable
        val params = manager.buildReportParams("android_update")
        params.put("patch_error", Log.getStackTraceString(throwable))
        AppContext.logEvent(params)
        managerRef.get()?.isPatching = false
        managerRef.get()?.deleteDownloadedFiles()
        managerRef.get()?.let { currentManager ->
            val activity = App.getInstance().topActivity
            if (activity != null && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                val dialog = NormalDialogBuilder.create().run {
                    setContent(AppContext.getString(R.string.upgrade_download_patch_error))
                    // A forced upgrade makes the retry dialog non-cancelable and gives it empty
                    // cancel text instead of the cancel label.
                    isCancelable = !currentManager.upgradeInfo.force
                    setPrimaryText(AppContext.getString(R.string.action_confirm))
                    setSecondaryText(if (currentManager.upgradeInfo.force) "" else AppContext.getString(R.string.action_cancel))
                    setOnButtonClickedListener(PatchFailCallback(currentManager))
                    build()
                }
                PriorityDialogFragmentDecorator(dialog, 100, LanLingNormalDialog.TAG).show()
            }
        }
        dialogRef.get()?.dismiss()
        throwable.printStackTrace()
    }
}
