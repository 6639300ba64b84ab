/*
 * Applies send results to the speaker dialog on the main thread. An AddSpeakerEvent with another
 * request tag is ignored. On success it shows a toast and dismisses the dialog, and on failure it
 * re-enables send. Any ErrorMessageEvent re-enables send too, with no tag check.
 */
package family.speaker

import app.core.ToastHelper
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.speaker.AddSpeakerEvent
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpeakerEventHandler(val fragment: SpeakerBottomDialogFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddSpeakerEvent) {
        if (event.isNotFromThisRequestTag(fragment.lock)) return
        if (event.success) {
            ToastHelper.getInstance().showToast(R.string.family_speaker_success_toast)
            fragment.dismissDialog()
        } else {
            fragment.sendButton?.isEnabled = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        fragment.sendButton?.isEnabled = true
    }
}
