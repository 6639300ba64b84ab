/*
 * Rx consumer that schedules navigation on each emission; the value must be a Long, or the cast
 * throws.
 */
package app.launch.promotion

import com.obvovik.lanling.feature.launch.activity.LaunchActivity
import io.reactivex.functions.Consumer

class LaunchTimerHandler constructor(private val activity: LaunchActivity) : Consumer<Any> {

    override fun accept(any: Any) {
        val number = any as Long
        activity.scheduleNavigation()
    }

}
