/*
 * Plays a dice-roll Lottie animation for a received message whose text selects the animation
 * asset. The first bind of an unplayed message loops the roll and marks the message played in the
 * model and payload. It then hands it to IncomingMessageHandler and queues a database save, and
 * starts a three-second timer. When the timer fires, DiceResetConsumer stops the loop on the last
 * frame. Later binds and detaching from the window jump straight to that frame.
 */
package app.chat.receive

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.item.ChatUserActionHolder
import app.chat.message.IncomingMessageHandler
import app.chat.message.model.VoiceMessage
import app.threading.AppExecutors
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bellenor.coudui.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ChatReceiveDiceItem : ChatUserActionHolder<VoiceMessage>() {

    val tag: String = ChatReceiveDiceItem::class.java.simpleName
    lateinit var diceLottieView: LottieAnimationView
    /**
     * Holds the pending stop timer, so a rebind or detach can cancel it before it resets a view
     * now showing another message.
     */
    var timerDisposable: Disposable? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        diceLottieView = view.findViewById(com.obvovik.lanling.R.id.dice_lottie_view)
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_message_receive_dice_item
    }

    override fun showData(position: Int, itemData: VoiceMessage) {
        val message = itemData as VoiceMessage
        super.bindItem(position, message)

        // For example, text "4" loads the asset "airbnb_loader/toast_point_4.json".
        val jsonFileName = "airbnb_loader/toast_point_${message.text}.json"
        diceLottieView!!.setAnimation(jsonFileName)
        // A message already marked played skips the roll and shows only the final frame.
        if (message.played) {
            diceLottieView!!.progress = 1.0f
        } else {
            // Setting played and the payload attribute before saving means any later bind,
            // including after a reload from storage, takes the no-roll branch.
            diceLottieView!!.repeatCount = LottieDrawable.INFINITE
            message.played = true
            message.message.payload.putAttr("played", true)
            IncomingMessageHandler.INSTANCE.writeMessage(message.message)
            AppExecutors.executeIo(ChatItemSaveTask(message))
            // Each loop stops at 90% of the animation until the timer ends the roll.
            diceLottieView!!.setMaxProgress(0.9f)
            if (timerDisposable != null) {
                timerDisposable!!.dispose()
            }
            // stop the looping roll after three seconds and show the final face
            timerDisposable = Observable.timer(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DiceResetConsumer(this))
            diceLottieView!!.playAnimation()
        }
    }

    /**
     * Forces the final frame and stops repeating, then cancels the timer so it cannot act on a
     * view that is no longer attached.
     */
    override fun onViewDetachedFromWindow() {
        diceLottieView!!.setMaxProgress(1.0f)
        diceLottieView!!.progress = 1.0f
        diceLottieView!!.repeatMode
        diceLottieView!!.repeatCount = 0
        diceLottieView!!.clearAnimation()
        // drop the listeners registered on the drawable's animator
        diceLottieView!!.removeAllAnimatorListeners()
        if (timerDisposable != null) {
            timerDisposable!!.dispose()
        }
    }
}
