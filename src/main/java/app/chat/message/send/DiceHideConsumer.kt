/*
 * Called with the timer tick to end a dice holder's looping Lottie animation, with no more repeats
 * and progress set to 1.
 */
package app.chat.message.send

import io.reactivex.functions.Consumer

class DiceHideConsumer<T>(private val holder: SendDiceHolder) : Consumer<Long> {
    override fun accept(`object`: Long) {
        holder.diceLottieView.repeatCount = 0
        holder.diceLottieView.progress = 1f
        holder.diceLottieView.clearAnimation()
    }
}
