/*
 * Holds shared handlers for two media message classes: MediaMessage from the model package, and
 * its alias from the type package. A long click offers a one-entry delete dialog, and a click
 * hands the item's message, path and TextView to AudioAnimationPlayer.playAudio. Each handler is a
 * singleton with an immutable int type: 0 serves the model class and 1 serves the alias, so one
 * instance can be set on many views. The item always comes from ViewUtils.getItem on the clicked
 * view, and a view without an item of the expected class gets no action.
 */
package app.chat.dialog

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.util.ViewUtils
import app.chat.message.model.MediaMessage
import app.chat.message.type.MediaMessage as MediaMessageAlt
import chat.audio.AudioAnimationPlayer
import app.track.ClickTracker
import com.bellenor.coudui.R

object MessageActions {
    @JvmField
    val deleteLongClickListener: View.OnLongClickListener = DeleteLongClickHandler.typeZero
    @JvmField
    val deleteLongClickListenerAlt: View.OnLongClickListener = DeleteLongClickHandler.typeOne

    @JvmField
    val recallClickListener: View.OnClickListener = RecallClickHandler.typeZero

    @JvmField
    val recallClickListenerAlt: View.OnClickListener = RecallClickHandler.typeOne

    class DeleteLongClickHandler(
        @JvmField val type: Int
    ) : View.OnLongClickListener {

        companion object {
            @JvmField
            val typeZero = DeleteLongClickHandler(0)
            @JvmField
            val typeOne = DeleteLongClickHandler(1)
        }

        /**
         * Returns true only once a dialog is shown, which tells Android the long click was
         * consumed. It returns false when the view holds no matching item, so the press is left
         * unconsumed. Any type other than 0 or 1 falls through to the throw.
         */
        override fun onLongClick(v: View): Boolean {
            when (type) {
                0 -> {
                    val item = ViewUtils.getItem<MediaMessage>(v)
                    if (item != null) {
                        val builder = AlertDialog.Builder(v.context)
                        // The dialog has one entry, so index 0 is the delete choice that
                        // DeleteDialogClickListener and PlainDeleteDialogClickListener test for.
                        val items = arrayOf<CharSequence>(ViewUtils.getString(R.string.action_delete))
                        val listener = DeleteDialogClickListener(item)
                        builder.setItems(items, listener).create().show()
                        return true
                    } else {
                        return false
                    }
                }
                1 -> {
                    val item = ViewUtils.getItem<MediaMessageAlt>(v)
                    if (item != null) {
                        val builder = AlertDialog.Builder(v.context)
                        val items = arrayOf<CharSequence>(ViewUtils.getString(R.string.action_delete))
                        val listener = PlainDeleteDialogClickListener(item)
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

    class RecallClickHandler(
        @JvmField val type: Int
    ) : View.OnClickListener {

        companion object {
            @JvmField
            val typeZero = RecallClickHandler(0)
            @JvmField
            val typeOne = RecallClickHandler(1)
        }

        override fun onClick(v: View) {
            // The click is tracked before the type check and the item lookup, so it is recorded
            // even when nothing plays or an unknown type throws.
            ClickTracker.track(v)
            when (type) {
                0 -> {
                    val item = ViewUtils.getItem<MediaMessage>(v)
                    if (item != null) {
                        // The clicked view must be a TextView, or this cast throws
                        // ClassCastException.
                        val textView = v as TextView
                        val message = item.message
                        val path = item.mediaSource
                        // Type 0 passes true as the last playAudio argument and then sets autoPlay
                        // to false on its item. Type 1 passes false and changes nothing on its
                        // item.
                        AudioAnimationPlayer.INSTANCE.playAudio(message, path, textView, true)
                        item.autoPlay = false
                    }
                }
                1 -> {
                    val item = ViewUtils.getItem<MediaMessageAlt>(v)
                    if (item != null) {
                        val textView = v as TextView
                        val message = item.message
                        val path = item.localPath
                        AudioAnimationPlayer.INSTANCE.playAudio(message, path, textView, false)
                    }
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }
}
