/*
 * A full-screen verify dialog configured through companion fields that showVerifyDialog sets
 * before show. onViewReady wires the close and verify buttons, applies the companion cancelable
 * flag to the dialog and to the close button's visibility, and records in the user key-value store
 * that the dialog was shown. The companion values are static, so the last caller's values apply to
 * any instance.
 */
package app.sollatix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import app.base.sheet.BaseDialogFragment
import app.util.KvStore
import app.util.ViewUtils
import com.obvovik.lanling.feature.sollatix.fragment.SollatixVerifyDismissClickListener
import com.obvovik.lanling.feature.sollatix.fragment.OpenVerifyHumanClickListener
import com.bellenor.coudui.R
import com.obvovik.lanling.R as LanlingR

class SollatixVerifyDialog : BaseDialogFragment() {

    companion object {
        val TAG = SollatixVerifyDialog::class.java.simpleName

        var fromSource: String? = null
        /**
         * This defaults to true and keeps the last value written, from one show to the next.
         */
        var isCancelable: Boolean = true
    }

    override fun onViewDestroyed() {
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        //关闭按钮
        requireView().findViewById<ImageButton>(LanlingR.id.close).also {
            ViewUtils.setOnClickAction(it, View.OnClickListener(SollatixVerifyDismissClickListener(this)))
        }

        requireView().findViewById<Button>(LanlingR.id.button).also {
            ViewUtils.setOnClickAction(it, View.OnClickListener(OpenVerifyHumanClickListener(this)))
        }
        // The class name is needed here, because an unqualified isCancelable inside the class
        // would resolve to the DialogFragment property.
        dialog?.setCancelable(SollatixVerifyDialog.isCancelable)
        requireView().findViewById<ImageButton>(LanlingR.id.close).also {
            // When the dialog is not cancelable, the close button is removed as well, so back,
            // outside touch and close all stay unavailable.
            it.visibility = if (SollatixVerifyDialog.isCancelable) View.VISIBLE else View.GONE
        }

        // Nothing is written if getUserKv returns null. Once written, the flag is only ever set to
        // true here.
        KvStore.MmkvFactory.getUserKv()?.putBoolean("key_has_show_full_verify_and_vice_dialog", true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.sollatix_verify_dialog, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
