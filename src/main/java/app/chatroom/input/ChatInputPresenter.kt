/*
 * Drives the chat room's input bar: sticker search, the new-user gift button and the mute state.
 * Sticker search goes through a ChatSearchStickerData built with the presenter's lock.
 * applyMuteState switches the bar between muted and normal; when muted it clears the text, shows a
 * countdown hint and starts a per-minute RxJava interval whose subscription is kept in
 * countDownDisposable, so a later call can dispose it. Views are looked up through activity on
 * every call, so each UI step is skipped once activity is null.
 */
package app.chatroom.input

import android.view.Gravity
import android.widget.ImageButton
import android.widget.ImageView
import androidx.emoji.widget.EmojiEditText
import app.chatroom.view.ChatRoomController
import app.util.ViewUtils
import chat.intent.ChatIntentModel
import com.obvovik.base.model.User
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.chat.data.ChatInfoData
import com.obvovik.lanling.feature.chat.data.ChatSearchStickerData
import com.obvovik.lanling.feature.chatroom.activity.ChatRoomActivity
import com.obvovik.lanling.feature.user.model.UserExtra
import com.bellenor.coudui.R
import `in`.srain.cube.views.CheckImageButton
import java.util.concurrent.TimeUnit

class ChatInputPresenter(val view: ChatRoomController, var activity: ChatRoomActivity?) {

    var handler: ChatIntentModel? = null
    val members = ArrayList<User>()
    val lock = Object()
    /** Pages the room's member list while a member list is shown; null otherwise. */
    var memberPresenter: app.chatroom.listener.FamilyMemberPresenter? = null
    /**
     * Built with the same lock object the presenter holds.
     */
    private val stickerData: ChatSearchStickerData = ChatSearchStickerData(lock)
    var countDownDisposable: io.reactivex.disposables.Disposable? = null

    fun searchSticker(keyword: String) {
        // Both the keyword update and the search are skipped while GIF search is off.
        if (!ChatInfoData.getInstance().gifSearchEnabled) {
            return
        }
        stickerData.setKeyword(keyword)
        stickerData.search()
    }

    /** Asks for the next page of the current sticker search (ignored while loading or at the end). */
    fun loadMoreStickers() = stickerData.queryNextPage()

    fun updateNewUserGift() {
        val giftView = activity?.findViewById<ImageView>(id.newUserGift)
        if (giftView != null) {
            // The button shows unless newPeopleExclusive is exactly true; a missing config, a
            // missing key or a non-Boolean value all count as false, so it stays visible.
            ViewUtils.setVisible(giftView, !(UserExtra.getInstance().extraConfig?.get("newPeopleExclusive") as? Boolean ?: false))
        }
    }

    fun applyMuteState(mute: Boolean, countDown: CountDown) {
        if (mute) {
            // The flag is inverted: passing true disables the input controls for the mute.
            setInputEnabled(true)
            activity?.findViewById<EmojiEditText>(id.edit_text)?.setText("")
            activity?.findViewById<EmojiEditText>(id.edit_text)?.setHint(
                    ViewUtils.formatString(R.string.chat_mute_count_down_prefix, countDown.getMuteCountDownTextByServers()))
            // refresh the mute countdown hint every minute on the main thread
            countDownDisposable?.dispose()
            // An initial delay of 0 fires the first tick at once; disposing the previous
            // subscription first keeps repeated mute calls from stacking timers.
            countDownDisposable = io.reactivex.Observable.interval(0L, 1L, TimeUnit.MINUTES)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(MuteCountDownConsumer<Long>(this, countDown))
        } else {
            setInputEnabled(false)
            activity?.findViewById<EmojiEditText>(id.edit_text)?.setHint(ViewUtils.getString(R.string.chat_edit_hint))
            activity?.findViewById<EmojiEditText>(id.edit_text)?.setGravity(Gravity.START)
            // The disposed subscription stays in countDownDisposable; the next mute disposes it
            // again harmlessly before replacing it.
            if (countDownDisposable != null && !countDownDisposable!!.isDisposed) {
                countDownDisposable!!.dispose()
            }
        }
    }

    /**
     * The parameter means the muted look: true disables the emoji, toast, gift, red packet and GIF
     * buttons and the text field and centres the hint, while false re-enables them with start
     * gravity.
     */
    fun setInputEnabled(enabled: Boolean) {
        activity?.findViewById<ImageButton>(id.emoji)?.isEnabled = !enabled
        activity?.findViewById<ImageButton>(id.toast_button)?.isEnabled = !enabled
        activity?.findViewById<ImageButton>(id.gift)?.isEnabled = !enabled
        activity?.findViewById<ImageButton>(id.red_packet)?.isEnabled = !enabled
        activity?.findViewById<CheckImageButton>(id.gif)?.isEnabled = !enabled
        activity?.findViewById<EmojiEditText>(id.edit_text)?.gravity = if (enabled) Gravity.CENTER else Gravity.START
        activity?.findViewById<EmojiEditText>(id.edit_text)?.isEnabled = !enabled
    }

}
