/*
 * Holds click handlers for call messages of two classes: CallMessage from the model package, and
 * its alias from the type package. A long click shows a one-entry delete dialog. Its listener,
 * RecallDialogClickListener for type 0 or RecallItemDialogClickListener for type 1, deletes the
 * message when index 0 is chosen and always dismisses. A plain click is a ThrottledClickListener
 * subclass that acts in onAcceptedClick and posts a ChatMessageCallItemRecallClickEvent.
 */
package app.chat.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.util.ViewUtils
import app.ui.click.ThrottledClickListener
import app.chat.message.model.CallMessage
import app.chat.message.type.CallMessage as CallMessageAlt
import com.obvovik.lanling.event.chat.ChatMessageCallItemRecallClickEvent
import com.bellenor.coudui.R

object RecallActions {
    @JvmField
    val recallLongClick: View.OnLongClickListener = RecallLongClickHandler.typeZero

    @JvmField
    val recallClick: ThrottledClickListener = object : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            // The item lookup only gates the post. A view without a CallMessage posts nothing, and
            // the event itself is built with no arguments.
            ViewUtils.getItem<CallMessage>(v) ?: return
            ChatMessageCallItemRecallClickEvent().post()
        }
    }

    @JvmField
    val recallLongClickAlt: View.OnLongClickListener = RecallLongClickHandler.typeOne

    @JvmField
    val recallClickAlt: ThrottledClickListener = object : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            // Uses the same gate for the aliased class, and both variants post the same event
            // type.
            ViewUtils.getItem<CallMessageAlt>(v) ?: return
            ChatMessageCallItemRecallClickEvent().post()
        }
    }

    class RecallLongClickHandler(@JvmField val type: Int) : View.OnLongClickListener {

        companion object {
            @JvmField
            val typeZero = RecallLongClickHandler(0)
            @JvmField
            val typeOne = RecallLongClickHandler(1)
        }

        /**
         * Returns true once the dialog is shown and false when the view holds no item of the
         * expected class. Any other type throws.
         */
        override fun onLongClick(v: View): Boolean {
            when (type) {
                0 -> {
                    val item = ViewUtils.getItem<CallMessage>(v)
                    if (item != null) {
                        val builder = AlertDialog.Builder(v.context)
                        val items = arrayOf<CharSequence>(ViewUtils.getString(R.string.action_delete))
                        val listener = RecallDialogClickListener(item)
                        builder.setItems(items, listener).create().show()
                        return true
                    } else {
                        return false
                    }
                }
                1 -> {
                    val item = ViewUtils.getItem<CallMessageAlt>(v)
                    if (item != null) {
                        val builder = AlertDialog.Builder(v.context)
                        val items = arrayOf<CharSequence>(ViewUtils.getString(R.string.action_delete))
                        val listener = RecallItemDialogClickListener(item)
                        builder.setItems(items, listener).create().show()
                        return true
                    } else {
                        return false
                    }
                }
            }
            throw NullPointerException()
        }
    }
}
