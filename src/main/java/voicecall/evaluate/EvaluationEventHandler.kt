/*
 * Routes event-bus events to the evaluation dialog on the main thread; the dialog registers this
 * handler in onViewCreatedSafelyAfterAppFinishInit.
 */
package voicecall.evaluate

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.videocall.VideoCallEvaluateChoiceEvent
import com.obvovik.lanling.event.videocall.VideoCallEvaluateSubmitEvent
import com.obvovik.lanling.event.videocall.VideoCallEvaluationSelectEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class EvaluationEventHandler(
    private val dialog: VideoCallEvaluateDialogFragment
) : SimpleEventHandler() {

    /**
     * The loaded choices reply is stored on the rating bar, where EvaluationRatingListener later
     * reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoCallEvaluateChoiceEvent) {
        dialog.run {
            bindChoiceEvent(event)
        }
    }

    /**
     * Any select event redraws the whole list; the event's content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoCallEvaluationSelectEvent) {
        dialog.run {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * A submit event closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoCallEvaluateSubmitEvent) {
        dialog.run {
            dismiss()
        }
    }
}
