/*
 * Drives a recommendation dialog's countdown. On each tick it dismisses the dialog once the
 * CountDown has expired; otherwise it writes the remaining seconds onto the dialog's button. The
 * tick value itself is ignored.
 */
package app.room.dialog

import com.obvovik.base.utils.time.CountDown
import io.reactivex.functions.Consumer

class RecommendCountDownConsumer<T> constructor(
    private val fragment: RecommendDialogFragment,
    private val countDown: CountDown
) : Consumer<Long> {
    @Throws(Exception::class)
    override fun accept(t: Long) {
        if (countDown.isExpired) {
            fragment.dismiss()
            return
        }
        fragment.viewBinding.button.text =
            "\u53bb\u770b\u770b" + countDown.remainSeconds.toString()
    }

}
