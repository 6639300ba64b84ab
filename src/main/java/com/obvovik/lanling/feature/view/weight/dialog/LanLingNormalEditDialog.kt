/*
 * Shows a non-cancellable dialog with a title, an optional subtitle, a text field with a hint, up
 * to two buttons and an optional close icon, and reports the user's choice to one
 * EditDialogListener. showCloseIcon is read once in onViewReady. The listener is only read when a
 * click happens, so it can be registered with setOnCheckedChangeListener any time before then.
 * Each click calls exactly one listener method and then notifyDismiss. A system cancel reaches
 * onDismiss through onCancel.
 */
package com.obvovik.lanling.feature.view.weight.dialog

import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.base.sheet.BaseDialogFragment
import app.util.setOnSafeClickListener
import com.obvovik.lanling.R

/**
 * 自定义 Dialog
 */
class LanLingNormalEditDialog : BaseDialogFragment() {

    companion object {
        @JvmField
        val TAG = LanLingNormalEditDialog::class.java.simpleName
    }

    /**
     * While null, clicks only dismiss the dialog and report nothing.
     */
    private var listener: EditDialogListener? = null
    /** Whether the close icon shows; set before the dialog is shown. */
    var showCloseIcon = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, com.bellenor.coudui.R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.bellenor.coudui.R.layout.lanling_normal_edit_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val title = arguments?.getString("key_dialog_title") ?: ""
        val subTitle = arguments?.getString("key_dialog_subtitle") ?: ""
        val hint = arguments?.getString("key_dialog_hint") ?: ""
        // A null or empty button text hides that button below.
        val positive = arguments?.getString("key_dialog_positive_text")
        val negative = arguments?.getString("key_dialog_negative_text")
        val gravity = arguments?.getInt("key_dialog_content_gravity")

        requireView().findViewById<ImageView>(R.id.close)?.visibility = if (showCloseIcon) View.VISIBLE else View.GONE
        // Disables cancelling on the underlying Dialog, if one exists at this point.
        dialog?.setCancelable(false)

        val titleView = requireView().findViewById<TextView>(R.id.title)
        titleView.text = title

        val subtitleView =  requireView().findViewById<TextView>(R.id.subtitle)
        // isEmpty treats whitespace as content, so a subtitle of "  " is still shown.
        if (!TextUtils.isEmpty(subTitle)) {
            subtitleView?.visibility = View.VISIBLE
            subtitleView?.text = subTitle
        } else {
            subtitleView?.visibility = View.GONE
        }

        val editText = requireView().findViewById<EditText>(R.id.hint)
        editText.hint = hint

        // The secondary button shows the positive text and the primary button the negative text.
        // Each button's visibility follows the same argument as its label.
        requireView().findViewById<Button>(R.id.secondary_button).text = positive
        requireView().findViewById<Button>(R.id.primary_button).text = negative

        requireView().findViewById<Button>(R.id.secondary_button).visibility = if (positive.isNullOrEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<Button>(R.id.primary_button).visibility = if (negative.isNullOrEmpty()) View.GONE else View.VISIBLE

        requireView().findViewById<Button>(R.id.primary_button).setOnSafeClickListener {
            // Leading and trailing whitespace is trimmed, so "  hi " is reported as "hi" and
            // whitespace-only input as "".
            listener?.onConfirm(editText.text.trim().toString())
            notifyDismiss()
        }
        
        requireView().findViewById<Button>(R.id.secondary_button).setOnSafeClickListener {
            listener?.onCancel2()
            notifyDismiss()
        }

        requireView().findViewById<ImageView>(R.id.close).setOnSafeClickListener {
            // The close icon and a dialog cancel both report through onDismiss.
            listener?.onDismiss()
            notifyDismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewDestroyed() {
    }

    /**
     * Forwards a cancel of the dialog to the listener as onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onDismiss()
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    fun setOnCheckedChangeListener(listener: EditDialogListener?) {
        this.listener = listener
    }


    interface EditDialogListener {
        fun onConfirm(content: String)

        fun onCancel2()

        fun onDismiss()
    }

    /**
     * Gives empty onCancel2 and onDismiss, so a subclass only has to implement onConfirm.
     */
    abstract class EmptyEditDialogListener : EditDialogListener {
        override fun onCancel2() {}
        override fun onDismiss() {}
    }
}
