/*
 * Handles a choice in a dialog about a scanned barcode result: choice 0 toasts its text, 1 toasts
 * its format, and 2 opens the text through DeepLinkManager. Every choice, including any other
 * index, then finishes the held activity.
 */
package app.developer.console

import android.content.DialogInterface
import app.core.ToastHelper
import app.deeplink.DeepLinkManager
import com.google.zxing.Result as ScanResult
import app.track.ClickTracker

class ActionDialogListener(private val holder: ScannerContext, private val item: ScanResult?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.track(dialog, which)
        val activity = holder.mActivity
        when (which) {
            0 -> ToastHelper.getInstance().showToast(if (item == null) null else item.text, true)
            // With a null item, toString() on the null format gives the text "null", which is what
            // the toast then shows.
            1 -> ToastHelper.getInstance().showToast((if (item == null) null else item.barcodeFormat).toString(), true)
            2 -> if (item != null) {
                val content = item.text
                if (content != null) DeepLinkManager.getInstance().openUrl(holder.mActivity, content)
            }
        }
        activity.finish()
    }
}
