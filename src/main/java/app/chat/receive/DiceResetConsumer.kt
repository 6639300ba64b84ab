/*
 * Timer callback for ChatReceiveDiceItem that ends the looping roll on the final frame.
 */
package app.chat.receive

import io.reactivex.functions.Consumer

class DiceResetConsumer(val diceItem: ChatReceiveDiceItem) : Consumer<Long> {
    override fun accept(t: Long?) {
        diceItem.diceLottieView!!.repeatCount = 0
        diceItem.diceLottieView!!.progress = 1f
        diceItem.diceLottieView!!.clearAnimation()
    }
}
