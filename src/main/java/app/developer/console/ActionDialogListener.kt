package app.developer.console

import android.content.DialogInterface
import app.core.ToastHelper
import app.deeplink.UrlOpener
import app.scan.ScanResult
import app.track.ClickTracker

/**
 * Index 0 shows the scanned content, 1 its extra, 2 opens the content as a link; the activity
 * closes afterwards in every case.
 */
class ActionDialogListener(private val holder: ScannerContext, private val item: ScanResult?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.track(dialog, which)
        val activity = holder.mActivity
        when (which) {
            0 -> ToastHelper.getInstance().showToast(if (item == null) null else item.content, true)
            // toString on a null extra gives the text "null".
            1 -> ToastHelper.getInstance().showToast((if (item == null) null else item.extra).toString(), true)
            2 -> if (item != null) {
                val content = item.content
                if (content != null) UrlOpener.open(holder.mActivity, content)
            }
        }
        activity.finish()
    }
}
