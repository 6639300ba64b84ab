/*
 * Shows the current user's own entry in the income ranking, with avatar, name, summed call time
 * and a second time value. createView caches the child views in lateinit fields for showData to
 * reuse. showData picks the position label and the second description from string resources
 * according to whether the user is on the list.
 */
package app.goddess.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.util.getString
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.goddess.GoddessIncomeEvent
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class GoddessIncomeMyHolder : BaseItemViewHolder<GoddessIncomeEvent.MyRank>() {

    private lateinit var convertView: View
    private lateinit var mPositionText: TextView
    private lateinit var mAvatar: SimpleDraweeView
    private lateinit var mName: TextView
    private lateinit var mDesc2: TextView
    private lateinit var mTime: TextView
    private lateinit var mTime2: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        convertView = layoutInflater.inflate(R.layout.item_goddess_income_my, parent, false)
        
        mPositionText = convertView.findViewById(R.id.position)
        mAvatar = convertView.findViewById(R.id.avatar)
        mName = convertView.findViewById(R.id.name)
        mDesc2 = convertView.findViewById(R.id.desc2)
        mTime = convertView.findViewById(R.id.time)
        mTime2 = convertView.findViewById(R.id.time2)
        
        return convertView
    }

    override fun showData(position: Int, itemData: GoddessIncomeEvent.MyRank) {
        AvatarBinder.bind(mAvatar, itemData.user, 36, asCircle = true)
        mTime.text = itemData.callSumTime
        mName.text = itemData.user.name
        // This text comes straight from showOnTheListLeft and is shown in both branches below;
        // only the two labels change with onList.
        mTime2.text = itemData.showOnTheListLeft
        // On the list, the labels read as on-list and behind first place; off the list, as
        // not-on-list and behind the list.
        if (itemData.onList) {
            mPositionText.text = getString(R.string.goddess_income_on_the_list)
            mDesc2.text = getString(R.string.goddess_income_behind_first_place)
        } else {
            mPositionText.text = getString(R.string.goddess_income_not_on_the_list)
            mDesc2.text = getString(R.string.goddess_income_behind_the_list)
        }
    }
}
