/*
 * Shows a full-screen dialog for choosing a video or voice call to one user, and fills in each
 * option once the server's pre-call check answers. showDialog puts the user and source into the
 * arguments. When the view is created, these are copied into the companion's shared fields, a
 * pre-call check for the user's uid is enqueued and a CallOutEventHandler is bound. That handler
 * turns the PreCallCheckEvent into updateCallButtons, and it and its callbacks later read callUser
 * and fromSource rather than the arguments.
 */
package app.chat.dialog2

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseFragment
import app.common.ui.ext.getHtmlSpannableString
import app.util.onClick
import app.font.ApiUrls
import app.context.CommonHelper as RequestHelper
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.videocall.PreCallCheckEvent
import com.obvovik.lanling.feature.chat.fragment.CallOutCancelClick
import com.obvovik.lanling.feature.chat.fragment.VideoCallCheckClick
import com.obvovik.lanling.feature.chat.fragment.VideoCallGiftToastClick
import com.obvovik.lanling.feature.chat.fragment.VoiceCallCheckClick
import com.obvovik.lanling.feature.chat.fragment.VoiceCallGiftToastClick

class CallOutDialog : BaseFragment() {

    companion object {
        val TAG = CallOutDialog::class.java.simpleName
        /**
         * Shared with CallOutEventHandler, CallParamConsumer and CallStatusCallback, which read it
         * instead of the arguments; each dialog that receives a user overwrites it, so only the
         * latest one is kept.
         */
        var callUser: User? = null
        var fromSource: String? = null
        /**
         * CallOutEventHandler ignores any CheckIntimacyEvent whose request tag is not this object.
         */
        val LOCK = Any()

        fun showDialog(fm: FragmentManager, user: User, from: String) {
            val args = Bundle().apply {
                putSerializable("key_user", user)
                putSerializable("from", from)
            }
            // Reuses a fragment already registered under TAG instead of building a new one; either
            // way it gets fresh arguments before show.
            val fragment: Fragment? = fm.findFragmentByTag(TAG)
            val dialog = (fragment as? CallOutDialog) ?: CallOutDialog()
            dialog.arguments = args
            dialog.show(fm, TAG)
        }

        /**
         * Rebuilds both call buttons from the check result and is the only place their click
         * listeners and the cancel listener are attached; it calls requireView, so it must run
         * while the dialog's view exists.
         */
        fun updateCallButtons(dialog: CallOutDialog,event: PreCallCheckEvent) {
            val videoTitle =
                getHtmlSpannableString(R.string.chat_call_action_menu_video)
            // The description is appended after the title in brackets; e.g. title "Video" (5
            // chars) and description "10/min" give "Video (10/min)", and the span below runs from
            // index 5 to 14, shrinking " (10/min)" to 75% size while the title keeps full size.
            val videoHint = "${videoTitle} (${event.videoCall.description})"
            val newVideoHint = SpannableString(videoHint)
            newVideoHint.setSpan(
                RelativeSizeSpan(0.75f),
                videoTitle.length,
                newVideoHint.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // Same layout for voice: only the bracketed part after voiceTitle.length is shrunk.
            val voiceTitle = getHtmlSpannableString(R.string.chat_call_action_menu_voice)
            val voiceHint = "${voiceTitle} (${event.voiceCall.description})"
            val newVoiceHint = SpannableString(voiceHint)
            newVoiceHint.setSpan(
                RelativeSizeSpan(0.75f),
                voiceTitle.length,
                newVoiceHint.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            val videoCall: AppCompatTextView = dialog.requireView().findViewById(R.id.video_call)
            videoCall.text = newVideoHint
            val voiceCall: AppCompatTextView = dialog.requireView().findViewById(R.id.voice_call)
            voiceCall.text = newVoiceHint
            dialog.requireView().findViewById<TextView>(R.id.cancel).onClick(CallOutCancelClick(dialog))
            // Listeners are picked by availability: a callee in silent mode only gets the gift
            // hint; otherwise the intimacy check starts the call.
            if (event.videoCall.inSilentMode) {
                videoCall.onClick(VideoCallGiftToastClick)
            } else {
                videoCall.onClick(
                    VideoCallCheckClick
                )
            }
            if (event.voiceCall.inSilentMode) {
                voiceCall.onClick(
                    VoiceCallGiftToastClick
                )
            } else {
                voiceCall.onClick(
                    VoiceCallCheckClick
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chat_call_out_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The pre-call check is sent only when the arguments hold a User and a source and the user has
     * a non-null uid; callUser is stored as soon as the user is found, even if the later steps are
     * skipped.
     */
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {

        (arguments?.getSerializable("key_user") as? User?)?.also { user ->
            callUser = user
            arguments?.getString("from")?.also { from ->
                fromSource = from
                callUser?.also {
                    it.uid?.also { uid ->
                        JsonEventRequest<PreCallCheckEvent>(Any(), PreCallCheckEvent::class.java).apply {
                            RequestHelper.queryAndEnqueue(requestData, ApiUrls.PRE_CALL_CHECK_URL, "toUid", uid, this)
                        }
                    }
                }
            }
        }
        // From here the handler receives PreCallCheckEvent and CheckIntimacyEvent for this dialog.
        AppEventBus.bindContainerAndHandler(this,CallOutEventHandler(this))
        // Plain titles with no listeners: the buttons do nothing until a PreCallCheckEvent runs
        // updateCallButtons.
        requireView().findViewById<AppCompatTextView>(R.id.video_call).apply {
            setText(R.string.chat_call_action_menu_video)
        }

        requireView().findViewById<AppCompatTextView>(R.id.voice_call).apply {
            setText(R.string.chat_call_action_menu_voice)
        }
    }
}
