/*
 * Shows one reward task row: the task description as title, and below it a status line whose icon,
 * wording and colour depend on isDone. Views are cached in createView and reused by showData, so
 * showData needs createView to have run first.
 */
package app.goddess.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvovik.lanling.event.goddess.GoddessIncomeEvent
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class GoddessRewardHolder : BaseItemViewHolder<GoddessIncomeEvent.RewardsItem>() {

    private lateinit var convertView: ConstraintLayout
    private lateinit var mTitle: TextView
    private lateinit var mDesc: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        // The cast requires the layout's root to be a ConstraintLayout, otherwise inflation here
        // throws ClassCastException.
        convertView = layoutInflater.inflate(R.layout.item_goddess_income_reward, parent, false) as ConstraintLayout

        mTitle = convertView.findViewById(R.id.reward_title)
        mDesc = convertView.findViewById(R.id.reward_desc)

        return convertView
    }

    override fun showData(position: Int, itemData: GoddessIncomeEvent.RewardsItem) {
        mTitle.text = itemData.desc
        // Both branches set icon, text and colour, so a recycled row never keeps the previous
        // state; point 5 shows "已完成 +5积分" when done and "未完成 +5积分" otherwise.
        if (itemData.isDone) {
            mDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_goddess_income_task_done, 0, 0, 0)
            mDesc.text = "已完成 +${itemData.point}积分"
            mDesc.setTextColor(Color.parseColor("#3AD292"))
        } else {
            mDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_goddess_income_task_undone, 0, 0, 0)
            mDesc.text = "未完成 +${itemData.point}积分"
            mDesc.setTextColor(Color.parseColor("#999999"))
        }
    }
}
