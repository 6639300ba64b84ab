/*
 * Handles a successful patch merge: stores the emitted merged-APK path on the manager, opens it,
 * and dismisses the waiting dialog, skipping any step whose weak referent is gone.
 */
package app.upgrade

import android.app.ProgressDialog
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

class PatchSuccessConsumer(val managerRef: WeakReference<UpgradeManager>, val dialogRef: WeakReference<ProgressDialog>) : Consumer<Any?> {
    override fun accept(it: Any?) {
        val newApkFilePath = it as String
        managerRef.get()?.apkFilePath = newApkFilePath
        managerRef.get()?.openDownloadedFile()
        dialogRef.get()?.dismiss()
    }
}
