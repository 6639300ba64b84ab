/*
 * Shows the success form of the call challenge dialog. When the arguments carry an
 * ActivityPushModel, it fills a duration line and a profit line, with the number in the duration
 * line recolored and enlarged. Without the model, those texts stay as the layout defines them. In
 * both cases it then binds the close, acknowledge and rule buttons and reports a display event
 * tagged as a successful call.
 */
package app.videocall.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvovik.lanling.feature.videocall.fragment.SuccessCloseClickListener
import com.obvovik.lanling.feature.videocall.fragment.SuccessKnowClickListener
import com.obvovik.lanling.feature.videocall.fragment.SuccessRuleClickListener
import com.obvovik.lanling.feature.videocall.model.challenge.ActivityPushModel
import com.bellenor.coudui.R
import app.util.ViewUtils
import app.base.sheet.BaseDialogFragment
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.video_call_challenge_dialog.*

class VideoCallChallengeDialogFragment : BaseDialogFragment() {
    companion object {
        val TAG = VideoCallChallengeDialogFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.video_call_challenge_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // The safe cast turns both a missing argument and one of another type into null, so the
        // text block is skipped instead of failing.
        val activityModel: ActivityPushModel? =
                arguments?.getSerializable("key_video_call_challenge_activity_model")
                        as? ActivityPushModel
        activityModel?.apply {
            val text = getString(R.string.video_call_challenge_dialog_duration, duration.toString())
            val spannableString = SpannableString(text)

            val durationTextView = duration_desc

            // highlight the space-delimited number in the duration text
            val pattern = " +[0-9]* +"
            val matcher = Pattern.compile(pattern).matcher(spannableString)
            if (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()

                // The color and the 1.5x size cover the same range. INCLUSIVE_EXCLUSIVE means text
                // inserted at the start would take the style, while text inserted at the end would
                // not.
                spannableString.setSpan(ForegroundColorSpan(ViewUtils.getColor(R.color.video_call_continue_call_rule_title)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(RelativeSizeSpan(1.5f), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            durationTextView.text = spannableString

            // The view is captured before the next line, because the local val addition shadows
            // the synthetic view property with the same name.
            val additionTextView = addition
            val addition = getString(R.string.video_call_challenge_dialog_profit, pointAddition.toString())
            additionTextView.text = addition
        }

        ViewUtils.bindClick(close, SuccessCloseClickListener(this))
        ViewUtils.bindClick(know_button, SuccessKnowClickListener(this))
        ViewUtils.bindClick(rule_button, SuccessRuleClickListener(this))

        val event = ViewUtils.createEvent("video_call_challenge_dialog")
        ViewUtils.addParam(event, "type", "called_success")
        ViewUtils.report(event)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
