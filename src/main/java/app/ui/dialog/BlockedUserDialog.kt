/*
 * Shows an untitled full-screen dimmed dialog from the blocked_user_dialog layout in which the
 * close and negative buttons both just dismiss. The LogoutOnDismissListener registered in
 * onViewReady ties the logout flow to the dismissal itself, not to a particular button.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseDialogFragment
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.blocked_user_dialog.*

/**
 * 封禁用户提示弹窗，关闭时执行退出登录
 */
class BlockedUserDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.blocked_user_dialog, container, false)
    }

    override fun onViewReady(view: View, bundle: Bundle?) {
        // Not cancelable, so the back key and touches outside do not close it and skip the logout.
        dialog?.setCancelable(false)
        close.setOnClickListener { dismiss() }
        negative_button.setOnClickListener { dismiss() }
        setOnDismissListener(LogoutOnDismissListener())
    }

}
