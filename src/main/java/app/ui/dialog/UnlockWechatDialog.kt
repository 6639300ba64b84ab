/*
 * Shows a non-cancelable full-screen dialog displaying the weChat string, which onViewReady reads
 * and so must be set before the view is built. The copy button puts that string on the system
 * clipboard as plain text and dismisses, and close and the negative button only dismiss.
 */
package app.ui.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseDialogFragment
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.unlock_wechat_dialog.*

/**
 * 展示微信号的弹窗
 */
class UnlockWechatDialog : BaseDialogFragment() {

    // A plain lateinit field, not read from arguments; reading it before assignment throws
    // UninitializedPropertyAccessException.
    lateinit var weChat: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.unlock_wechat_dialog, container, false)
    }

    override fun onViewReady(view: View, bundle: Bundle?) {
        dialog?.setCancelable(false)
        tvWechat.text = weChat
        tvCopy.setOnClickListener {
            // 复制微信号到剪切板
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // With no context or clipboard service nothing is copied, yet the dialog still
            // dismisses.
            clipboard?.setPrimaryClip(ClipData.newPlainText(null, weChat))
            dismiss()
        }
        close.setOnClickListener { dismiss() }
        negative_button.setOnClickListener { dismiss() }
    }

}
