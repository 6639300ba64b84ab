/*
 * Shows a modal message dialog with a title, an optional subtitle, content with links, up to two
 * buttons and a close icon, and reports which one the user chose. Each show() overload packs the
 * texts and the content gravity into the arguments bundle, stores the listener and the closable
 * flag on a new instance, and shows it under TAG. Once the view exists,
 * onViewCreatedSafelyAfterAppFinishInit reads the bundle back and binds the views. The two
 * buttons, the close icon and a cancel each call one ActionListener method, and the clicks then
 * call notifyDismiss.
 */
package com.obvovik.lanling.feature.view.weight.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import androidx.fragment.app.FragmentManager
import app.util.getString
import app.util.setClickListener
import app.media.LinkTextHelper
import app.base.sheet.BaseDialogFragment
import com.obvovik.lanling.R

class LanLingNormalDialog: BaseDialogFragment() {
    /**
     * Kept in a field rather than in the bundle. When null, clicks still call notifyDismiss but
     * report to no one.
     */
    private var actionListener: ActionListener? = null
    /** Whether the close button shows; set by show() before the dialog is shown. */
    var closable = true

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // A missing title, subtitle or content becomes an empty string. The button texts stay
        // nullable because null and empty both hide a button below.
        val title = arguments?.getString("key_dialog_title").orEmpty()
        val subtitle = arguments?.getString("key_dialog_subtitle").orEmpty()
        val content = arguments?.getString("key_dialog_content").orEmpty()
        val positiveText = arguments?.getString("key_dialog_positive_text")
        val negativeText = arguments?.getString("key_dialog_negative_text")
        // Bundle.getInt gives 0 for a missing key, so CENTER applies only when arguments itself is
        // null. Both show() overloads always put a value.
        val gravity = arguments?.getInt("key_dialog_content_gravity") ?: Gravity.CENTER

        view.apply {
            findViewById<ImageView>(R.id.close)?.visibility = if (closable) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.title).text = title
            findViewById<TextView>(R.id.subtitle)?.apply {
                // Neither show() overload puts a subtitle, so dialogs opened through them keep it
                // hidden.
                if (!TextUtils.isEmpty(subtitle)) {
                    visibility = View.VISIBLE
                    text = subtitle
                } else {
                    visibility = View.GONE
                }
            }
            LinkTextHelper.setLinkText(findViewById<EmojiTextView>(R.id.content), content, R.color.common_link)
            findViewById<TextView>(R.id.content).gravity = gravity
            // The positive text labels the secondary button, the negative text the primary one.
            findViewById<Button>(R.id.secondary_button).text = positiveText
            findViewById<Button>(R.id.primary_button).text = negativeText
            // Example: show(fm, "T", "C", "", "OK", l) hides the secondary button and leaves only
            // the primary one, labelled OK.
            findViewById<Button>(R.id.secondary_button).visibility =
                if (positiveText.isNullOrEmpty()) View.GONE else View.VISIBLE
            findViewById<Button>(R.id.primary_button).visibility =
                if (negativeText.isNullOrEmpty()) View.GONE else View.VISIBLE

            // The listener runs before notifyDismiss, so it is told of the choice ahead of the
            // dismiss.
            findViewById<Button>(R.id.primary_button).setClickListener {
                actionListener?.onPrimaryClick()
                notifyDismiss()
            }

            findViewById<Button>(R.id.secondary_button).setClickListener {
                actionListener?.onSecondaryClick()
                notifyDismiss()
            }

            findViewById<ImageView>(R.id.close).setClickListener {
                actionListener?.onCloseClick()
                notifyDismiss()
            }
        }
    }

    /**
     * A back press or an outside touch is reported as a close, so the listener gets onCloseClick
     * for both the icon and a cancel. With closable false, isCancelable is false and this path is
     * not reached through those gestures.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        actionListener?.onCloseClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so the no-title dim style applies to it.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lanling_normal_dialog, container, false)
    }


    companion object {
        /**
         * The fragment tag used by both show overloads.
         */
        val TAG = LanLingNormalDialog::class.java.simpleName

        fun show(
            fragmentManager: FragmentManager,
            titleRes: Int,
            contentRes: Int,
            positiveRes: Int,
            negativeRes: Int,
            listener: ActionListener?,
            gravity: Int = Gravity.CENTER,
            closable: Boolean = true
        ) {
            val arguments = Bundle()
            arguments.putString("key_dialog_title", getString(titleRes))
            arguments.putString("key_dialog_content", getString(contentRes))
            arguments.putString("key_dialog_positive_text", getString(positiveRes))
            arguments.putString("key_dialog_negative_text", getString(negativeRes))
            arguments.putInt("key_dialog_content_gravity", gravity)

            val dialogFragment = LanLingNormalDialog()
            dialogFragment.arguments = arguments
            dialogFragment.setOnCheckedChangeListener(listener)
            dialogFragment.closable = closable
            // Set on the fragment, which hands it to the dialog once that exists.
            dialogFragment.isCancelable = closable
            dialogFragment.show(fragmentManager, TAG)
        }
        /**
         * Takes literal strings. secondaryText goes under the positive key and primaryText under
         * the negative key, so each lands on the button its name says.
         */
        fun show(
            fragmentManager: FragmentManager,
            title: String,
            content: String,
            secondaryText: String,
            primaryText: String,
            listener: ActionListener?,
            gravity: Int = Gravity.CENTER,
            closable: Boolean = true
        ) {
            val arguments = Bundle()
            arguments.putString("key_dialog_title", title)
            arguments.putString("key_dialog_content", content)
            arguments.putString("key_dialog_positive_text", secondaryText)
            arguments.putString("key_dialog_negative_text", primaryText)
            arguments.putInt("key_dialog_content_gravity", gravity)

            val dialogFragment = LanLingNormalDialog()
            dialogFragment.arguments = arguments
            dialogFragment.setOnCheckedChangeListener(listener)
            dialogFragment.closable = closable
            dialogFragment.isCancelable = closable
            dialogFragment.show(fragmentManager,TAG)
        }
    }

    /**
     * onSecondaryClick and onPrimaryClick come from the two buttons, and onCloseClick comes from
     * the close icon or a cancel.
     */
    interface ActionListener {
        fun onSecondaryClick()

        fun onPrimaryClick()

        fun onCloseClick()
    }

    /** The same no-op defaults as [SimpleActionListener], as an interface: `object : ButtonListener { ... }`. */
    interface ButtonListener : ActionListener {
        override fun onSecondaryClick() {}

        override fun onPrimaryClick() {}

        override fun onCloseClick() {}
    }

    /**
     * Gives the same no-op defaults as ButtonListener, but as a class, for callers that extend it
     * and override only the callbacks they need.
     */
    abstract class SimpleActionListener : ActionListener {
        override fun onSecondaryClick() {

        }

        override fun onPrimaryClick() {

        }

        override fun onCloseClick() {

        }

    }

    /**
     * Replaces any earlier listener, and passing null stops all callbacks.
     */
    fun setOnCheckedChangeListener(listener: ActionListener?) {
        actionListener = listener
    }
}
