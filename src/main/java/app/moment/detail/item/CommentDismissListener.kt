/*
 * Clears the holder's selectedComment whenever the delete confirmation dialog it is attached to
 * closes.
 */
package app.moment.detail.item

import android.content.DialogInterface

class CommentDismissListener(val holder: CommentItemHolder) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        holder.selectedComment = null
    }
}
