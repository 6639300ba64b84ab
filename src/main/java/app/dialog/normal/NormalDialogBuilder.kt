/*
 * Builds and shows a LanLingNormalDialog from title, subtitle, content, two button texts, content
 * gravity, cancelability and two listeners. A builder comes only from create and is filled through
 * chained setters or public properties. build puts the texts and gravity into the fragment's
 * arguments Bundle, while the listeners and the cancel flag are set on the fragment object itself.
 * show wraps build and adds the fragment under LanLingNormalDialog.TAG.
 */
package app.dialog.normal

import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseDialogFragment
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

/**
 * The private constructor makes create the only way to get a builder.
 */
class NormalDialogBuilder private constructor() {

    companion object {

        fun create(): NormalDialogBuilder {
            return NormalDialogBuilder()
        }

    }

    private var title: String = ""
    var subtitle: String = ""
    private var content: String = ""
    private var positiveText: String = ""
    private var negativeText: String = ""
    /**
     * Copied onto the fragment's isCancelable in build; it stays true unless the caller changes
     * it.
     */
    var isCancelable: Boolean = true
    var gravity: Int = Gravity.CENTER

    private var onButtonClickedListener: LanLingNormalDialog.ActionListener? = null
    var onDismissListener: BaseDialogFragment.DismissListener? = null


    fun setContent(_content: String): NormalDialogBuilder {
        content = _content
        return this
    }

    /**
     * The primary text is stored as negativeText and goes out under the negative-text key;
     * setSecondaryText fills the positive one.
     */
    fun setPrimaryText(_primaryText: String): NormalDialogBuilder {
        negativeText = _primaryText
        return this
    }

    fun setSecondaryText(_secondaryText: String): NormalDialogBuilder {
        positiveText = _secondaryText
        return this
    }

    fun setTitle(_title: String): NormalDialogBuilder {
        title = _title
        return this
    }

    fun setOnButtonClickedListener(_onButtonClickedListener: LanLingNormalDialog.ActionListener): NormalDialogBuilder {
        onButtonClickedListener = _onButtonClickedListener
        return this
    }

    fun build(): LanLingNormalDialog {
        val bundle = Bundle()
        bundle.putString("key_dialog_title", title)
        bundle.putString("key_dialog_subtitle", subtitle)
        bundle.putString("key_dialog_content", content)
        bundle.putString("key_dialog_positive_text", positiveText)
        bundle.putString("key_dialog_negative_text", negativeText)
        // Sent as Gravity.CENTER unless the caller sets gravity.
        bundle.putInt("key_dialog_content_gravity", gravity)

        val fragment = LanLingNormalDialog()
        fragment.arguments = bundle
        // The button listener is still null here if setOnButtonClickedListener was never called.
        fragment.setOnCheckedChangeListener(onButtonClickedListener)
        fragment.setOnDismissListener(onDismissListener)
        fragment.isCancelable = isCancelable

        return fragment
    }

    fun show(fragmentManager: FragmentManager) {
        val fragment = build()
        fragment.show(fragmentManager, LanLingNormalDialog.TAG)
    }
}
