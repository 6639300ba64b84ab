/*
 * Shows a full-screen dimmed dialog with no title, a tip text, a primary button and an optional
 * secondary button, all read from fragment arguments. show() puts the texts and the forcedClose
 * flag into the arguments and sets the listener directly on the new instance. initView fills the
 * views once the view exists. Each button calls its listener callback and then dismisses unless
 * forcedClose is set. A tap on the dialog's container does the same dismiss check.
 */
package com.obvovik.lanling.feature.live.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseDialogFragment
import app.util.ViewUtils
import app.databinding.LiveNoTitleTipDialogBinding
import app.permission.dialog.Lazies
import androidx.core.os.bundleOf
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.live_no_title_tip_dialog.*

/**
 * 带回调按钮的无标题通用提示弹窗
 */
class LiveNoTitleTipDialog : BaseDialogFragment() {

    interface OnButtonClickListener {
        fun onPrimaryButtonClick()

        fun onSecondaryButtonClick()
    }

    // Gives both callbacks empty bodies, so a caller overrides only the button it cares about.
    abstract class ButtonClickAdapter : OnButtonClickListener {
        override fun onPrimaryButtonClick() {
        }

        override fun onSecondaryButtonClick() {
        }
    }

    private val viewBinding by Lazies.create { createViewBinding() }
    private val contextTip by Lazies.create { getContentBeforeCreate() }
    private val primaryText by Lazies.create { getPrimaryBtnBeforeCreate() }
    private val secondaryText by Lazies.create { getSecondaryBtnBeforeCreate() }
    // When true, neither button nor a container tap dismisses the dialog, so the caller has to
    // close it.
    private val forcedClose by Lazies.create { isForcedClose() }
    // Set only through show() and not kept in the arguments, so it is null after recreation; the
    // ?. calls then skip the callback and only the dismiss check runs.
    private var buttonClickListener: OnButtonClickListener? = null

    // Inflated with no parent; onCreateView returns this root as the fragment's view.
    private fun createViewBinding(): LiveNoTitleTipDialogBinding {
        return LiveNoTitleTipDialogBinding.inflate(layoutInflater, null, false)
    }

    // requireArguments() throws IllegalStateException if the dialog was created without arguments,
    // for example without show(); the same holds for the getters below.
    private fun getContentBeforeCreate() = requireArguments().getString(KEY_PAYLOAD_CONTENT)

    private fun getPrimaryBtnBeforeCreate() = requireArguments().getString(KEY_PAYLOAD_PRIMARY_BUTTON)

    private fun getSecondaryBtnBeforeCreate() = requireArguments().getString(KEY_PAYLOAD_SECOND_BUTTON)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.root
    }

    private fun isForcedClose(): Boolean {
        return requireArguments().getBoolean(KEY_PAYLOAD_FORCE_CLOSE)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast needs the fragment view to be attached to a parent; that parent is painted
        // transparent and made clickable.
        val dialogView = view?.parent as View
        // 取消半透明灰色背景
        dialogView.setBackgroundColor(0x00000000)
        ViewUtils.setOnClick(dialogView) {
            if (!forcedClose) {
                dismiss()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, for it to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        viewBinding.let {
            tvTips.text = contextTip
            primary_button.text = primaryText
            // TextUtils.isEmpty is true for null and "", so secondaryText "" hides the button and
            // leaves a single-button dialog.
            secondary_button.visibility = if (TextUtils.isEmpty(secondaryText)) View.GONE else View.VISIBLE
            secondary_button.text = secondaryText

            // The listener runs before dismiss(), so it is called while the fragment is still
            // shown.
            ViewUtils.setOnClick(primary_button) {
                buttonClickListener?.onPrimaryButtonClick()
                if (!forcedClose) {
                    dismiss()
                }
            }
            ViewUtils.setOnClick(secondary_button) {
                buttonClickListener?.onSecondaryButtonClick()
                if (!forcedClose) {
                    dismiss()
                }
            }
        }
    }

    companion object {

        /**
         * show() writes under these keys and the getters above read them back.
         */
        private const val KEY_PAYLOAD_CONTENT = "tip_content"
        private const val KEY_PAYLOAD_PRIMARY_BUTTON = "primary_text"
        private const val KEY_PAYLOAD_SECOND_BUTTON = "second_text"
        private const val KEY_PAYLOAD_FORCE_CLOSE = "forced_close"

        /**
         * Not used by show(); each dialog keeps its own listener, which is not saved with the
         * fragment arguments, so a recreated dialog has no listener and only dismisses.
         */
        lateinit var clickListener: OnButtonClickListener

        fun show(
            fragmentManager: FragmentManager,
            tipContent: String,
            primaryText: String,
            secondaryText: String,
            onButtonClickedListener: OnButtonClickListener,
            forcedClose: Boolean = false,
        ) {
            val fragment = LiveNoTitleTipDialog()
            fragment.arguments = bundleOf(KEY_PAYLOAD_CONTENT to tipContent, KEY_PAYLOAD_PRIMARY_BUTTON to primaryText)
                .apply {
                    putString(KEY_PAYLOAD_SECOND_BUTTON, secondaryText)
                    putBoolean(KEY_PAYLOAD_FORCE_CLOSE, forcedClose)
                }
            fragment.buttonClickListener = onButtonClickedListener
            // The tag is the class simple name, and no existing dialog is checked here, so each
            // call adds a new instance.
            fragment.show(fragmentManager, LiveNoTitleTipDialog::class.java.simpleName)
        }
    }
}
