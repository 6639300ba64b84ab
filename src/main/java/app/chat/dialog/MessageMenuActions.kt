/*
 * Holds click handlers for picture messages of two classes: PictureMessage, and the aliased
 * PhotoMessage. A long click offers a one-entry delete dialog. A plain click fetches the chat's
 * image URLs from MessageListCache, delivers them on Android's main thread, and lets
 * ChatListAcceptor or ChatMenuAcceptor open the photo preview. Type 0 serves the model class and
 * type 1 serves the alias. Each handler reads its item from the clicked view and does nothing when
 * none of the expected class is there.
 */
package app.chat.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.util.ViewUtils
import app.chat.messages.MessageListCache
import app.chat.message.model.PictureMessage
import app.chat.message.type.PhotoMessage as PhotoMessageAlt
import app.track.ClickTracker
import com.bellenor.coudui.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object MessageMenuActions {
    @JvmField
    val menuLongClick: View.OnLongClickListener = MenuLongClickHandler.typeZero

    @JvmField
    val menuLongClickAlt: View.OnLongClickListener = MenuLongClickHandler.typeOne

    @JvmField
    val menuClick: View.OnClickListener = MenuClickHandler.typeZero

    @JvmField
    val menuClickAlt: View.OnClickListener = MenuClickHandler.typeOne

    class MenuLongClickHandler(
        @JvmField val type: Int
    ) : View.OnLongClickListener {

        companion object {
            @JvmField
            val typeZero = MenuLongClickHandler(0)

            @JvmField
            val typeOne = MenuLongClickHandler(1)
        }

        /**
         * Returns true only after the dialog is shown and false when the view has no matching
         * item. Types other than 0 and 1 reach the throw.
         */
        override fun onLongClick(v: View): Boolean {
            when (type) {
                0 -> {
                    val item = ViewUtils.getItem<PictureMessage>(v)
                    if (item != null) {
                        val builder = AlertDialog.Builder(v.context)
                        val items = arrayOf<CharSequence>(ViewUtils.getString(R.string.action_delete))
                        val listener = ChatDeleteDialogClickListener(item)
                        builder.setItems(items, listener).create().show()
                        return true
                    } else {
                        return false
                    }
                }
                1 -> {
                    val item = ViewUtils.getItem<PhotoMessageAlt>(v)
                    if (item != null) {
                        val builder = AlertDialog.Builder(v.context)
                        val items = arrayOf<CharSequence>(ViewUtils.getString(R.string.action_delete))
                        // Type 1 uses ChatDialogClickListener as its dialog listener, while type 0
                        // uses ChatDeleteDialogClickListener.
                        val listener = ChatDialogClickListener(item)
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

    class MenuClickHandler(@JvmField val type: Int) : View.OnClickListener {

        companion object {
            @JvmField
            val typeZero = MenuClickHandler(0)
            @JvmField
            val typeOne = MenuClickHandler(1)
        }

        override fun onClick(v: View) {
            // Each valid type tracks the click inside its own branch, so an unknown type throws
            // without being tracked.
            when (type) {
                0 -> {
                    ClickTracker.track(v)
                    val item = ViewUtils.getItem<PictureMessage>(v)
                    if (item != null) {
                        // The lookup is keyed by the chat id from the message's chatToken. The
                        // preview therefore gets the list returned for the whole chat, and the
                        // acceptor adds the tapped item's own url.
                        Observable.just(MessageListCache.instance
                            .getImageUrls((item.message.chatToken.chatId)))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ChatListAcceptor(v, item))
                    }
                }
                1 -> {
                    ClickTracker.track(v)
                    val item = ViewUtils.getItem<PhotoMessageAlt>(v)
                    if (item != null) {
                        Observable.just(MessageListCache.instance
                            .getImageUrls((item.message.chatToken.chatId)))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ChatMenuAcceptor(v, item))
                    }
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }
}
