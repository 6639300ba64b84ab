/*
 * Each tick picks the next record to animate, ignoring the tick's value and cycling through the
 * shared counter. For example, with 3 rewards, successive ticks give positions 0, 1, 2 and then 0
 * again.
 */
package app.family.chest

import com.obvovik.lanling.event.family.ChestReceiveInfo
import com.obvovik.lanling.feature.family.chest.ChestLotteryCoinBottomDialog
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class ReceiveRollConsumer<T : Long>(
  private val dialog: ChestLotteryCoinBottomDialog,
  private val rewards: List<ChestReceiveInfo>,
  private val counter: Ref.IntRef
) : Consumer<T> {
  override fun accept(result: T) {
    // The post-increment means the first tick uses the counter's starting value.
    val postion = counter.element++ % rewards.size
    dialog.animateRecord(rewards, postion)
  }
}
