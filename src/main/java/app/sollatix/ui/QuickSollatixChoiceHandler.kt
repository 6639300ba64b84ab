/*
 * Handles the choice dialog's bus events on the main thread, since it touches views. A recommend
 * response stores its countdown and counts in the dialog's companion, shows each count as a
 * remaining-times string with the number enlarged and the last character shrunk, and attaches the
 * video and text greeting click handlers. A finished batch send re-requests recommend data with
 * "queryNum", so the counts refresh through the same path.
 */
package app.sollatix.ui

import android.view.View
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import app.sollatix.request.sendQuickSollatixRecommend
import app.util.ViewUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.sollatix.QuickSollatixBatchEvent
import com.obvovik.lanling.event.sollatix.QuickSollatixRecommendEvent
import com.obvovik.lanling.feature.sollatix.fragment.TextGreetingClickListener
import com.obvovik.lanling.feature.sollatix.fragment.VideoGreetingClickListener
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.obvovik.lanling.R as LanlingR

class QuickSollatixChoiceHandler(private val dialog: QuickSollatixChoiceDialog) : SimpleEventHandler() {

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuickSollatixRecommendEvent) {
        // The counts must be stored before the strings below are formatted, because those strings
        // read them back from the companion.
        QuickSollatixChoiceDialog.countDown = event.countDown
        QuickSollatixChoiceDialog.availableNum = event.availableNum
        QuickSollatixChoiceDialog.videoAvailableNum = event.videoAvailableNum

        //视频
        val videoStringBuilder = SpannableString(
            dialog.getString(
                R.string.sollatix_left_times, QuickSollatixChoiceDialog.videoAvailableNum.toString()
            )
        )
        // Every character but the last is drawn at 1.5x and the last at 0.5x. For a 4-character
        // string, characters 0 to 2 grow and character 3 shrinks. An empty string would make the
        // end index -1, and setSpan would throw.
        videoStringBuilder.setSpan(
            RelativeSizeSpan(1.5f),
            0,
            videoStringBuilder.length - 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        videoStringBuilder.setSpan(
            RelativeSizeSpan(0.5f),
            videoStringBuilder.length - 1,
            videoStringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // requireView throws if the event arrives after the dialog's view is destroyed.
        dialog.requireView().findViewById<TextView>(LanlingR.id.video_times).text = videoStringBuilder

        // 文字
        val textStringBuilder = SpannableString(
            dialog.getString(
                R.string.sollatix_left_times, QuickSollatixChoiceDialog.availableNum.toString()
            )
        )
        // This uses the same two-span layout as the video string, filled with availableNum.
        textStringBuilder.setSpan(
            RelativeSizeSpan(1.5f),
            0,
            textStringBuilder.length - 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        textStringBuilder.setSpan(
            RelativeSizeSpan(0.5f),
            textStringBuilder.length - 1,
            textStringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        dialog.requireView().findViewById<TextView>(LanlingR.id.text_times).text = textStringBuilder

        // 视频按钮
        val videoView = dialog.requireView().findViewById<TextView>(LanlingR.id.video_sollatix)
        // The listeners are attached again on every recommend response, and each one holds the
        // dialog.
        ViewUtils.setOnClickAction(videoView, View.OnClickListener(VideoGreetingClickListener(dialog)))

        // 文字按钮
        val textView = dialog.requireView().findViewById<TextView>(LanlingR.id.text_sollatix)
        ViewUtils.setOnClickAction(textView, View.OnClickListener(TextGreetingClickListener(dialog)))

    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuickSollatixBatchEvent) {
        // The batch result itself is not read. It only triggers a fresh count query.
        sendQuickSollatixRecommend(QuickSollatixChoiceDialog.LOCK, "queryNum")
    }

}
