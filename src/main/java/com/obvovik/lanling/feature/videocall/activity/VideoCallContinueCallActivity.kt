/*
 * Shows the continuous video call challenge page. Creation sets up the toolbar and subscribes to
 * VideoCallContinuousStateEvent on the main thread. It then records the optional "from" extra in
 * prefs and enqueues the state request tagged with requestTag. Only events carrying this
 * activity's tag reach showState, which fills three gear descriptions, today's total time and
 * three status views from exactly three gear entries. Numbers in these texts are enlarged and
 * recoloured with spans.
 */
package com.obvovik.lanling.feature.videocall.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep

import app.base.sheet.ToolbarActivity
import app.font.ApiUrls
import app.context.CommonHelper
import app.track.ClickTracker
import app.util.ViewUtils

import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.videocall.VideoCallContinuousStateEvent
import com.obvovik.lanling.event.videocall.VideoCallContinuousStateEvent.State
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.regex.Pattern

@Keep
class VideoCallContinueCallActivity : ToolbarActivity() {

    /**
     * Tag sent with the state request; the event handler drops any VideoCallContinuousStateEvent
     * not carrying it.
     */
    val requestTag = Any()

    /**
     * Styles only the first match of regex. For "30 minutes" with "[0-9]+", the span covers "30",
     * which is coloured and scaled to 1.714 times. The same SpannableString is mutated and
     * returned, and with no match it comes back unstyled.
     */
    private fun getDurationSpannableString(spannableString: SpannableString, regex: String): SpannableString {
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(spannableString)
        if (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()

            spannableString.setSpan(ForegroundColorSpan(ViewUtils.getColor(R.color.video_call_continue_call_rule_title)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(RelativeSizeSpan(1.714f), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableString
    }

    /**
     * Styles from the first '+' to the end of the formatted profit text, so the string resource is
     * expected to contain a '+'.
     */
    private fun getProfitTitle(profit: Double): SpannableString {
        val string = getString(R.string.video_call_continue_call_profit_title, profit.toString())

        val spannableString = SpannableString(string)

        var to = -1
        for (i in 0 until spannableString.length) {
            if (spannableString[i] == '+') {
                to = i
                break
            }
        }

        // EXCLUSIVE_INCLUSIVE lets text later appended at the end take on the same size and
        // colour.
        spannableString.setSpan(RelativeSizeSpan(1.333f), to, spannableString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        spannableString.setSpan(ForegroundColorSpan(ViewUtils.getColor(R.color.colorTernary)), to, spannableString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        return spannableString
    }

    private fun initData() {
        // The source is written to prefs only when the launching intent carries "from"; otherwise
        // nothing is stored.
        if (intent.hasExtra("from")) {
            val from = intent.getStringExtra("from")
            CommonHelper.applyPrefsEntry("video_call_challenge_page", "from", from)
        }
        val request = CommonHelper.newJsonEventRequest(requestTag, "requestTag", requestTag, VideoCallContinuousStateEvent::class.java)
        request.requestData.requestUrl = ApiUrls.VIDEO_CALL_CONTINUOUS_STATE
        request.enqueue()
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: VideoCallContinuousStateEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                showState(event)
            }
        })
    }

    private fun initView() {
        initToolbar(R.drawable.icon_toolbar_action_back_light)
        setTitle(getString(R.string.video_call_video_packet))
    }

    private fun showState(event: VideoCallContinuousStateEvent) {
        // The layout has exactly three gear slots, so any other count leaves the page unfilled
        // rather than partly filled.
        if (event.gearInfos.size != 3) {
            return
        }
        val des1 = (event.gearInfos[0] as State).gearName
        val des2 = (event.gearInfos[1] as State).gearName
        val des3 = (event.gearInfos[2] as State).gearName
        findViewById<TextView>(LanlingR.id.des1).text = getDurationSpannableString(SpannableString(des1), "[0-9]+")
        findViewById<TextView>(LanlingR.id.des2).text = getDurationSpannableString(SpannableString(des2), "[0-9]+")
        findViewById<TextView>(LanlingR.id.des3).text = getDurationSpannableString(SpannableString(des3), "[0-9]+")
        var totalTimeString = getString(R.string.video_call_today_total_time, event.duration.toString())
        val spannableString = SpannableString(totalTimeString)
        // Matches optional digits between runs of spaces. In a text such as "today 45 min", " 45 "
        // is styled, spaces included. Because the digits are optional, a bare run of two spaces
        // would also match.
        val pattern = Pattern.compile(" +[0-9]* +")
        val matcher = pattern.matcher(spannableString)
        if (matcher.find()) {
            // Converts 32 sp to pixels for the current display, since AbsoluteSizeSpan with an int
            // takes pixels.
            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32f, resources.displayMetrics).toInt()
            spannableString.setSpan(AbsoluteSizeSpan(size), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(ViewUtils.getColor(R.color.video_call_continue_call_rule_title)), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(LanlingR.id.totalTime).text = spannableString

        // The income icon opens the goddess info page and is tracked as a click.
        findViewById<ImageView>(LanlingR.id.checkIncome).apply {
            setOnClickListener { v ->
                ClickTracker.trackClick(v)
                Router.getInstance().openGoddessInfo(this@VideoCallContinueCallActivity)
            }
        }

        // Each frame gets either the success or the unsuccess layout, inflated and attached as a
        // child according to that gear's gearStatus.
        if ((event.gearInfos[0] as State).gearStatus) {
            View.inflate(this, R.layout.part_video_call_state_success, findViewById<FrameLayout>(LanlingR.id.stateLayout1))
        } else {
            View.inflate(this, R.layout.part_video_call_state_unsuccess, findViewById<FrameLayout>(LanlingR.id.stateLayout1))
        }

        if ((event.gearInfos[1] as State).gearStatus) {
            View.inflate(this, R.layout.part_video_call_state_success, findViewById<FrameLayout>(LanlingR.id.stateLayout2))
        } else {
            View.inflate(this, R.layout.part_video_call_state_unsuccess, findViewById<FrameLayout>(LanlingR.id.stateLayout2))
        }

        if ((event.gearInfos[2] as State).gearStatus) {
            View.inflate(this, R.layout.part_video_call_state_success, findViewById<FrameLayout>(LanlingR.id.stateLayout3))
        } else {
            View.inflate(this, R.layout.part_video_call_state_unsuccess, findViewById<FrameLayout>(LanlingR.id.stateLayout3))
        }
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.video_call_continue_call_activity)
        initView()
        // Subscription comes before initData so the handler is registered before the request that
        // produces the event is enqueued.
        initEvent()
        initData()
    }
}
