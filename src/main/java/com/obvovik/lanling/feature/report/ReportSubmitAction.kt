/*
 * Handles a tap on the report submit control: it reads the trimmed report text and two intent
 * extras, checks that images were picked, and hands them to an upload of all image files. A local
 * two-argument callback drives the progress dialog: true shows it, and false hides it and may
 * reopen the preview.
 */
package com.obvovik.lanling.feature.report

import android.text.TextUtils
import android.view.View
import androidx.emoji.widget.EmojiEditText
import app.upload.MediaUploadParam
import app.core.ToastHelper
import app.report.ReportController
import app.report.submit.ReportUploadCallback
import app.util.ViewUtils
import com.obvovik.lanling.R.id
import com.obvovik.lanling.util.upload.UploadCategory
import com.bellenor.coudui.R
import java.io.File
import java.util.LinkedList
import kit.android.base.core.callback.ReplaceCallback

/**
 * Used as a click listener. It holds only the controller, which supplies the activity, the
 * progress dialog and the pending report request.
 */
internal class ReportSubmitAction(private val presenter: ReportController) : (View) -> Unit {
    override fun invoke(v: View) {
        val reportEdit: EmojiEditText = presenter.activity.findViewById(id.reportEdit)
        val trim = reportEdit.text.toString().trim()
        // Ignores taps while the progress dialog is showing, so a second tap during an upload does
        // not start another one.
        if (presenter.progressDialog?.isShowing == true) return

        // Blank text after trimming ends the tap silently, with no toast.
        if (trim.isEmpty()) return

        // Both extras fall back to empty strings when absent and go to the upload callback
        // unchanged.
        val from = presenter.activity.intent.getStringExtra("from") ?: ""
        val uid = presenter.activity.intent.getStringExtra("id") ?: ""

        // With no report request on the controller, the tap does nothing.
        presenter.reportRequest?.apply {
            // A first argument of true means work is under way. False means it stopped, and the
            // second argument is a result code: 1 for empty text, 2 for no image.
            val callback = object : ReplaceCallback<Boolean, Int> {
                override fun accept(t1: Boolean?, t2: Int?) {
                    if (t1 == true) {
                        presenter.progressDialog?.show()
                    } else {
                        presenter.progressDialog?.hide()
                        // result code 2: no image selected
                        if (t2 == 2) {
                            presenter.reportRequest?.showPreview()
                        }
                    }
                }
            }
            // Each selected URI becomes an absolute file path, in the order of the selected list.
            val filePaths = LinkedList<String>()
            for (selectedUri in selectedUris) {
                filePaths.add(File(selectedUri.path).absolutePath)
            }

            when {
                TextUtils.isEmpty(trim) -> {
                    ToastHelper.getInstance().showToast(
                        ViewUtils.getString(if (familyMode) R.string.report_mute_text_empty_toast else R.string.report_text_empty_toast),
                        true
                    )
                    callback.accept(false, 1)
                }

                // With no image, the user gets a toast (mute wording in family mode), and code 2
                // makes the callback reopen the preview.
                ViewUtils.isEmpty(filePaths) -> {
                    ToastHelper.getInstance().showToast(
                        ViewUtils.getString(if (familyMode) R.string.report_mute_image_empty_toast else R.string.report_image_empty_toast),
                        true
                    )
                    callback.accept(false, 2)
                }

                else -> {
                    // Uploads every path under the report category. The upload callback receives
                    // the request, the paths, this callback, the uid, the text and the source.
                    MediaUploadParam.uploadAll(
                        filePaths,
                        UploadCategory.REPORT,
                        "IMAGE",
                        "",
                        1,
                        ReportUploadCallback(this, filePaths, callback, uid, trim, from)
                    )
                }
            }
        }
    }
}
