/*
 * Rx error consumer for the launch flow that prints the stack trace and then schedules navigation,
 * so launch goes on after a failure.
 */
package app.launch.promotion

import com.obvovik.lanling.feature.launch.activity.LaunchActivity
import io.reactivex.functions.Consumer

class LaunchErrorHandler constructor(private val activity: LaunchActivity) : Consumer<Any> {

    override fun accept(any: Any) {
        val throwable = any as Throwable
        throwable.printStackTrace()
        activity.scheduleNavigation()
    }

}
