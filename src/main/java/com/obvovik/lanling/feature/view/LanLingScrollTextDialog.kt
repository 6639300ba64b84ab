/*
 * Full-screen dialog that shows a title and a body text rendered through LinkTextHelper with the
 * common link colour, closed by an image button. Callers assign title and content before showing
 * it. onSaveInstanceState stores both values in the bundle and onCreate reads them back, so they
 * survive recreation. onCreateView supplies the layout, and onViewReady binds the text and the
 * close handler.
 */
package com.obvovik.lanling.feature.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.sheet.BaseDialogFragment
import app.media.LinkTextHelper
import app.util.click
import com.obvovik.lanling.R

class LanLingScrollTextDialog : BaseDialogFragment() {

    var title: String = ""
    var content: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is null on first creation, so title and content keep the values the caller
        // assigned. After recreation the saved values replace them, and each falls back to its
        // current value when its key is missing.
        savedInstanceState?.let {
            title = it.getString(KEY_TITLE, title)
            content = it.getString(KEY_CONTENT, content)
        }
        // setStyle is called in onCreate so the no-title full-screen style is applied before the
        // dialog is built.
        setStyle(STYLE_NO_TITLE, com.bellenor.coudui.R.style.DialogFullScreenDimStyle)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_TITLE, title)
        outState.putString(KEY_CONTENT, content)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.bellenor.coudui.R.layout.lanling_scroll_text_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Back press and outside touch cannot close the dialog, so the close image's notifyDismiss
        // call is the exit wired here.
        dialog?.setCancelable(false)
        requireView().findViewById<TextView>(R.id.title).text = title
        LinkTextHelper.setLinkText(requireView().findViewById<TextView>(R.id.content), content,
                com.bellenor.coudui.R.color.common_link)
        requireView().findViewById<ImageView>(R.id.close).click {
            notifyDismiss()
        }
    }

    companion object {
        val TAG = LanLingScrollTextDialog::class.simpleName
        private const val KEY_TITLE = "scroll_text_dialog_title"
        private const val KEY_CONTENT = "scroll_text_dialog_content"
    }

}
