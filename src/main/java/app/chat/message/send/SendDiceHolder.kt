/*
 * Shows an outgoing dice message as a Lottie animation whose asset path is built from the message
 * text. On the first bind of an unplayed message, it loops the animation and marks the message
 * played both in memory and in its stored payload. It also starts a three-second timer whose
 * DiceHideConsumer stops the loop on the main thread. Later binds jump straight to the end of the
 * animation. Detaching from the window stops the animation, removes its listeners and disposes of
 * the timer.
 */
package app.chat.message.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.R
import app.chat.item.SendStatusItemHolder
import app.chat.message.IncomingMessageHandler
import app.chat.message.type.AudioMessage
import app.context.CommonHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SendDiceHolder : SendStatusItemHolder<AudioMessage>() {

    override fun getLayoutId(): Int = com.bellenor.coudui.R.layout.chat_message_send_dice_item

    /**
     * Internal so DiceHideConsumer can reach it; it is assigned in createView, so showData and the
     * detach hook must not run before createView.
     */
    internal lateinit var diceLottieView: LottieAnimationView

    private val TAG = SendDiceHolder::class.java.simpleName

    private var disposable: Disposable? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        diceLottieView = view.findViewById(R.id.dice_lottie_view)
        return view
    }

    override fun onViewAttackedFromWindow() {
        super.onViewAttackedFromWindow()
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        diceLottieView.setMaxProgress(1f)
        diceLottieView.progress = 1f
        diceLottieView.repeatMode
        diceLottieView.repeatCount = 0
        diceLottieView.clearAnimation()
        diceLottieView.removeAllAnimatorListeners()
        disposable?.dispose()
    }

    override fun showData(pos: Int, item: AudioMessage) {
        val audioMessage = item as AudioMessage
        super.bindItem(pos, item)

        val animPath = CommonHelper.concatThreeStrings("airbnb_loader/toast_point_", audioMessage.text ?: "", ".json")
        diceLottieView.setAnimation(animPath)

        if (audioMessage.played) {
            diceLottieView.progress = 1f
        } else {
            diceLottieView.repeatCount = -1
            // The message is marked played and written back before the animation starts, so a
            // rebind or reload shows the end state instead of rolling again.
            audioMessage.played = true
            audioMessage.message.payload.putAttr("played", true)
            IncomingMessageHandler.INSTANCE.writeMessage(audioMessage.message)
            // Max progress 0.9 keeps the loop within the first 90% of the animation until the
            // timer callback runs.
            diceLottieView.setMaxProgress(0.9f)
            // Any earlier timer is disposed so only the latest one can end the animation.
            disposable?.dispose()
            disposable = Observable.timer(3L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DiceHideConsumer<Long>(this))
            diceLottieView.playAnimation()
        }
    }
}
