/*
 * Shows the current user's income screen. onCreate sets up the avatar, the reward and rank
 * adapters, the more button and an event-bus handler. Each onStart sends a request for
 * GoddessIncomeEvent. bindIncomeEvent takes a loaded event and fills the answer-rate texts, the
 * two weekly reports and both lists. The adapters and views are prepared in onCreate, so
 * bindIncomeEvent relies on onCreate having run first.
 */
package app.goddess.apply

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import app.ui.common.UserData
import app.base.sheet.ToolbarActivity
import app.goddess.ui.GoddessIncomeListHolder
import app.goddess.ui.GoddessIncomeMyHolder
import app.goddess.ui.GoddessRewardHolder
import app.image.AvatarBinder
import app.font.ApiUrls
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.goddess.GoddessIncomeEvent
import com.obvovik.lanling.feature.goddess.activity.IncomeOpenMainClick
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.goddess_income_activity.*
import app.list.ListAdapter2

class GoddessIncomeActivity : ToolbarActivity() {

    /**
     * An identity-only object that tags this activity's request, so each activity instance has its
     * own distinct tag.
     */
    private val requestTag = Any()
    private val rewardAdapter = ListAdapter2<GoddessIncomeEvent.RewardsItem>()
    /**
     * Holds the ranking rows followed by the user's own rank entry, so it registers two view
     * types.
     */
    private val rankAdapter = ListAdapter2<GoddessIncomeEvent.RankItem>()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.goddess_income_activity)
        initToolbar()
        title = getString(R.string.goddess_income_title)
        AvatarBinder.bindAvatar(avatar, UserData.getInstance().currentUser, 150, showBorder = true, borderWidth = 4, borderColor = R.color.user_info_avatar_border)

        rewardAdapter.registerViewHolder(0, null, GoddessRewardHolder::class.java, 10)
        reward_list.adapter = rewardAdapter

        rankAdapter.registerViewHolder(0, null, GoddessIncomeListHolder::class.java, 10)
        // View type 1 uses a separate holder class next to the plain list rows of type 0.
        rankAdapter.registerViewHolder(1, null, GoddessIncomeMyHolder::class.java, 10)
        goddess_list.adapter = rankAdapter

        // The click on show_more goes through ViewUtils.onNoDoubleClick rather than a bare
        // listener.
        ViewUtils.onNoDoubleClick(show_more, View.OnClickListener(IncomeOpenMainClick(this)))

        // The handler is bound with this activity as its container.
        AppEventBus.bindContainerAndHandler(this, GoddessIncomeEventHandler(this))
    }

    override fun onStartSafelyAfterAppFinishInit(fromSavedInstanceState: Boolean) {
        super.onStartSafelyAfterAppFinishInit(fromSavedInstanceState)
        // The request is sent on every start, so coming back to the screen reloads the income
        // data.
        JsonEventRequest(requestTag, GoddessIncomeEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.GODDESS_INCOME
        }.enqueue()
    }

    fun bindIncomeEvent(event: GoddessIncomeEvent) {
        // The safe call skips this step when status_layout is absent.
        status_layout?.apply {
            state = 3
            animateLoading(3)
        }
        rate.text = event.answerRateAddText.answerRateText
        rate.setTextColor(Color.parseColor(event.answerRateAddText.textColor))
        rate_desc.text = event.answerRateAddText.rankText
        // The bold style and background cover the text from the first occurrence of callTime to
        // the end. For callTime 12 the text is "今日接听12分钟" and the span covers "12分钟". The prefix
        // has no digits, so the search finds the number itself.
        today_calling_time.text = SpannableString("今日接听${event.callTime}分钟").apply {
            setSpan(StyleSpan(Typeface.BOLD), this.indexOf(event.callTime.toString(), 0, false), this.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(BackgroundColorSpan(ViewUtils.getColor(R.color.goddess_income_layout_background)), this.indexOf(event.callTime.toString(), 0, false), this.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        // copyWritings must have at least two entries. The first one must contain "≤" before "%".
        // The span runs from "≤" through "%" inclusive, so "a≤5%b" highlights "≤5%".
        var first = SpannableString(event.copyWritings[0]).apply {
            setSpan(StyleSpan(Typeface.BOLD), this.indexOf("≤", 0, false), this.indexOf("%", 0, false) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(BackgroundColorSpan(ViewUtils.getColor(R.color.goddess_income_layout_background)), this.indexOf("≤", 0, false), this.indexOf("%", 0, false) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        // The second line is highlighted from its first "≤" to the end of the string.
        var second = SpannableString(event.copyWritings[1]).apply {
            setSpan(StyleSpan(Typeface.BOLD), this.indexOf("≤", 0, false), this.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(BackgroundColorSpan(ViewUtils.getColor(R.color.goddess_income_layout_background)), this.indexOf("≤", 0, false), this.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        rate_attention_1.text = first
        rate_attention_2.text = second

        bindReport("current_week", event.weekReport)
        bindReport("last_week", event.lastWeekReport)

        // The lists are replaced as a whole and then refreshed with notifyDataSetChanged rather
        // than item-level updates.
        rewardAdapter.setItems(event.rewardList)
        rewardAdapter.notifyDataSetChanged()
        rankAdapter.setItems(event.rankList)
        // myRank is appended after the ranking rows, so it shows last. Notification waits until
        // both steps are done.
        rankAdapter.add(event.myRank)
        rankAdapter.notifyDataSetChanged()
    }

    /**
     * type selects the layout and its background. "current_week" uses report_layout and
     * "last_week" uses last_report_layout. Any other value leaves reportLayout null, so every
     * later text update is skipped.
     */
    private fun bindReport(type: String, report: GoddessIncomeEvent.Report) {
        var reportLayout: View? = null
        if (type.equals("current_week")) {
            reportLayout = findViewById<View>(R.id.report_layout)
            reportLayout.setBackgroundResource(R.drawable.goddess_income_receive_report_layout_background)
        } else if (type.equals("last_week")) {
            reportLayout = findViewById<View>(R.id.last_report_layout)
            reportLayout.setBackgroundResource(R.drawable.goddess_income_receive_last_report_layout_background)
        }
        // Everything after the first full-width colon "：" is bold and highlighted. Because the
        // span is EXCLUSIVE_INCLUSIVE, text inserted at its start is not included.
        val rateString = SpannableString(getString(R.string.goddess_income_report_receive_rate, report.answerRate)).apply {
            setSpan(StyleSpan(Typeface.BOLD), this.indexOf("：", 0, false) + 1, this.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            setSpan(BackgroundColorSpan(ViewUtils.getColor(R.color.goddess_income_layout_background)), this.indexOf("：", 0, false) + 1, this.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        reportLayout?.findViewById<TextView>(R.id.report_receive_rate)?.text = rateString
        // The numeric fields are turned into strings and passed as arguments to the formatted
        // resources.
        reportLayout?.findViewById<TextView>(R.id.report_income)?.text = getString(R.string.goddess_income_report_income, report.totalRevenue.toString())
        reportLayout?.findViewById<TextView>(R.id.report_accept_time)?.text = getString(R.string.goddess_income_report_accept_count, report.answerNumber.toString())
        reportLayout?.findViewById<TextView>(R.id.report_receive_time)?.text = getString(R.string.goddess_income_report_receive_count, report.numberOfCalls.toString())
        reportLayout?.findViewById<TextView>(R.id.report_accept_duration)?.text = getString(R.string.goddess_income_report_duration_count, report.totalAnsweringTime.toString())
        reportLayout?.findViewById<TextView>(R.id.report_accept_people_count)?.text = getString(R.string.goddess_income_report_receive_people_count, report.numberOfPeopleAnswered.toString())
        reportLayout?.findViewById<TextView>(R.id.report_evaluate_rate)?.text = getString(R.string.goddess_income_report_evalutate_rate, report.videoCallScore)
    }
}
