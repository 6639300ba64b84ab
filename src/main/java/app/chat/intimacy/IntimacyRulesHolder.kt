/*
 * Renders one intimacy level row. showData fills the level name and heat value, sizes the panel
 * for an optional reward icon and rebuilds the privilege lines. It then styles the header,
 * background and left line by comparing rules.level with rules.currentLevel. Holders are reused,
 * so each bind resets what earlier binds changed. Binding ends by posting a ScaleImageRunnable
 * that reads this holder's container, so createView must run first.
 */
package app.chat.intimacy

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.list.BaseItemViewHolder
import app.media.LinkTextHelper
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.obvovik.lanling.feature.chat.model.intimacy.IntimacyRules
import com.obvovik.lanling.R as LanlingR
import com.bellenor.coudui.R

/**
 * The lateinit views are assigned only in createView; reading any of them before that throws
 * UninitializedPropertyAccessException.
 */
class IntimacyRulesHolder : BaseItemViewHolder<Any?>() {
    lateinit var view: View
    lateinit var topLeftIcon: ImageView
    lateinit var titleText: TextView
    lateinit var background: ImageView
    lateinit var levelName: TextView
    lateinit var heatNumber: TextView
    lateinit var privilegeLayout: LinearLayout
    lateinit var rewardIcon: SimpleDraweeView
    lateinit var panel: RelativeLayout
    lateinit var container: FrameLayout
    lateinit var leftLine: View

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        view = layoutInflater.inflate(R.layout.item_intimacy_rules, parent, false)
        topLeftIcon = view.findViewById(LanlingR.id.ivTopLeft)
        titleText = view.findViewById(LanlingR.id.tvTitle)
        background = view.findViewById(LanlingR.id.bg)
        levelName = view.findViewById(LanlingR.id.tvLevelName)
        heatNumber = view.findViewById(LanlingR.id.tvHeatNumber)
        privilegeLayout = view.findViewById(LanlingR.id.llPrivilegeDesc)
        rewardIcon = view.findViewById(LanlingR.id.ivRewardIcon)
        panel = view.findViewById(LanlingR.id.panel)
        container = view.findViewById<QMUIFrameLayout>(LanlingR.id.container)
        leftLine = view.findViewById(LanlingR.id.leftLine)
        return view
    }

    override fun showData(position: Int, itemData: Any?) {
        // The cast throws if itemData is not IntimacyRules, and a null itemData also fails here
        // because the target type is non-null.
        val rules = itemData as IntimacyRules
        levelName.text = rules.titleDesc
        setLevelTextColor(rules, levelName)
        heatNumber.text = rules.needIncimacy.toString()+"\u00b0C"
        setLevelTextColor(rules, heatNumber)
        // Panel height follows the reward icon: 56dp when rewardIcon is null or empty, 78dp when
        // the icon is shown. Both branches set it because a reused row may still carry the other
        // height.
        if (TextUtils.isEmpty(rules.rewardIcon)) {
            rewardIcon.visibility = View.GONE
            (panel.layoutParams as ConstraintLayout.LayoutParams)?.height = ViewUtils.dp(56).toInt()
        } else {
            rewardIcon.visibility = View.VISIBLE
            AvatarBinder.bindAvatar(
                rewardIcon,
                DraweeImageRequest.Builder()
                    .setWidth(40)
                    .setHeight(40)
                    .setSource(rules.rewardIcon)
                    .build()
            )
            (panel.layoutParams as ConstraintLayout.LayoutParams)?.height = ViewUtils.dp(78).toInt()
        }
        // Cleared first so a reused row does not keep the previous level's privilege lines. Then
        // one 12sp TextView is added per entry, colored like the level text and with links
        // applied.
        privilegeLayout.removeAllViews()
        rules.privilegeDescs.forEach {
            val textView = TextView(view.context)
            textView.textSize = 12f
            setLevelTextColor(rules, textView)
            LinkTextHelper.instance.setLinkText(textView, it, 0)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            privilegeLayout.addView(textView, layoutParams)

        }

        // Margins are zeroed before branching because only some branches set topMargin to 8dp;
        // without this reset, a row could keep the 8dp from an earlier bind.
        val lineLayoutParams = leftLine.layoutParams as ConstraintLayout.LayoutParams
        lineLayoutParams.topMargin = 0
        lineLayoutParams.bottomMargin = 0
        // Branch order matters: equal, below, exactly one above, then two or more above. For
        // example, with currentLevel 3, level 3 gets the current style, level 4 the next-level
        // style, level 5 the locked header, and level 6 no header.
        if (rules.level == rules.currentLevel) {
            background.setImageResource(R.drawable.ic_intimacy_rules_current)
            topLeftIcon.visibility = View.VISIBLE
            titleText.visibility = View.VISIBLE
            topLeftIcon.setImageResource(R.drawable.ic_intimacy_rules_current_left)
            titleText.text = "\u5f53\u524d\u7b49\u7ea7"
            titleText.setTextColor(Color.parseColor("#DA3A66"))
            lineLayoutParams.topMargin = ViewUtils.dp(8).toInt()
            leftLine.setBackgroundColor(Color.parseColor("#FC5984"))
        } else if (rules.level < rules.currentLevel) {
            // Among passed levels, only the row at position 0 shows the completed header; later
            // passed rows hide the icon and the title.
            if (position == 0) {
                topLeftIcon.visibility = View.VISIBLE
                titleText.visibility = View.VISIBLE
                titleText.text = "\u5df2\u8fbe\u6210"
                titleText.setTextColor(Color.parseColor("#66DA3A66"))
                topLeftIcon.setImageResource(R.drawable.ic_intimacy_rules_complete_left)
                lineLayoutParams.topMargin = ViewUtils.dp(8).toInt()
                rules.currentLevel
            } else {
                topLeftIcon.visibility = View.GONE
                titleText.visibility = View.GONE
            }
            // The eight-digit colors carry an alpha byte, so passed levels and far levels draw a
            // translucent form of the #FC5984 line.
            leftLine.setBackgroundColor(Color.parseColor("#4DFC5984"))
            background.setImageResource(R.drawable.ic_intimacy_rules_complete)
        } else if (rules.currentLevel + 1 == rules.level) {
            topLeftIcon.visibility = View.VISIBLE
            titleText.visibility = View.VISIBLE
            titleText.text = "\u4e0b\u4e00\u7b49\u7ea7"
            titleText.setTextColor(Color.parseColor("#333333"))
            topLeftIcon.setImageResource(R.drawable.ic_intimacy_rules_unfinished_left)
            background.setImageResource(R.drawable.ic_intimacy_rules_unfinished)
            lineLayoutParams.topMargin = ViewUtils.dp(8).toInt()
            leftLine.setBackgroundColor(Color.parseColor("#FC5984"))
        } else if (rules.level > rules.currentLevel) {
            // Only the level exactly two above current gets the locked header; higher levels hide
            // it. All of these rows share the completed background.
            if (rules.currentLevel + 2 == rules.level) {
                topLeftIcon.visibility = View.VISIBLE
                titleText.visibility = View.VISIBLE
                titleText.text = "\u5f85\u89e3\u9501"
                titleText.setTextColor(Color.parseColor("#DA3A66"))
                topLeftIcon.setImageResource(R.drawable.ic_intimacy_rules_lock_left)
                lineLayoutParams.topMargin = ViewUtils.dp(8).toInt()
            } else {
                topLeftIcon.visibility = View.GONE
                titleText.visibility = View.GONE
            }
            background.setImageResource(R.drawable.ic_intimacy_rules_complete)
            leftLine.setBackgroundColor(Color.parseColor("#4DFC5984"))
        }
        ViewUtils.setViewData(view, rules)
        // Posted rather than run inline, so the scale is computed later, from the container width
        // at that time. The scale factor is the container width divided by the drawable's
        // intrinsic width.
        background.post(ScaleImageRunnable(this, background))
    }

    // Text color depends on how the rule's level relates to the current level
    fun setLevelTextColor(data: IntimacyRules, textView: TextView) {
        // Order decides the color: levels below current get #99DA3A66, the current and next levels
        // get white, and anything two or more above gets #DA3A66. For example, currentLevel 3 with
        // level 7 yields #DA3A66.
        if (data.currentLevel > data.level) {
            textView.setTextColor(Color.parseColor("#99DA3A66"))
        } else if (data.currentLevel == data.level) {
            textView.setTextColor(Color.parseColor("#FFFFFF"))
        } else if (data.currentLevel + 1 == data.level) {
            textView.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            textView.setTextColor(Color.parseColor("#DA3A66"))
        }
    }
}
