/*
 * Opens the voice call float window for the given user. If the activity's voice_time view is
 * visible, the window gets the base of the constructor's timeView, so it can keep counting.
 * Otherwise it is passed -1 in place of a base.
 */
package app.lorsafen.call

import android.view.View
import android.widget.Chronometer
import lib.base.core.callback.ResultConsumer
import com.obvovik.base.model.User
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.lorsafen.VoiceCallFloatWindowManager

class FloatWindowConsumer(
    private val timeView: Chronometer,
    private val owner: LorsaFenCallController
) : ResultConsumer<User> {

    override fun accept(user: User) {

        val voiceTimeView = this.owner.activity.findViewById<Chronometer>(R.id.voice_time)
        if (voiceTimeView != null && voiceTimeView.visibility == View.VISIBLE) {
            VoiceCallFloatWindowManager.getInstance().showFloatWindow(
                this.owner.activity,
                this.timeView.base,
                true,
                user
            )
        } else {
            VoiceCallFloatWindowManager.getInstance()
                .showFloatWindow(this.owner.activity, -1, true, user)
        }
    }
}
