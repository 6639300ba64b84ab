/*
 * Shows a full-screen, dimmed dialog for a failed call challenge. When its view is ready, it binds
 * the close, acknowledge and rule buttons to listeners that each receive this fragment. It then
 * reports one display event tagged as a failed call.
 */
package app.videocall.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvovik.lanling.feature.videocall.fragment.FailedCloseClickListener
import com.obvovik.lanling.feature.videocall.fragment.FailedKnowClickListener
import com.obvovik.lanling.feature.videocall.fragment.FailedRuleClickListener
import com.bellenor.coudui.R
import app.util.ViewUtils
import app.base.sheet.BaseDialogFragment
import kotlinx.android.synthetic.main.video_call_challenge_without_call_dialog.*

class VideoCallChallengeWithoutCallDialogFragment : BaseDialogFragment() {
    companion object {
        val TAG = VideoCallChallengeWithoutCallDialogFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the no-title full-screen
        // dim style takes effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.video_call_challenge_without_call_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        ViewUtils.bindClick(close, FailedCloseClickListener(this))
        ViewUtils.bindClick(know_button, FailedKnowClickListener(this))
        ViewUtils.bindClick(rule_button, FailedRuleClickListener(this))

        // The success dialog uses the same event name, so only the type parameter tells the two
        // apart.
        val event = ViewUtils.createEvent("video_call_challenge_dialog")
        ViewUtils.addParam(event, "type", "called_failed")
        ViewUtils.report(event)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
