/*
 * Shows one row of the income ranking: position, circular avatar, name and summed call time. The
 * child views are looked up once in createView and cached in lateinit fields, so showData must
 * only run after createView.
 */
package app.goddess.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.goddess.GoddessIncomeEvent
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class GoddessIncomeListHolder : BaseItemViewHolder<GoddessIncomeEvent.RankItem>() {

    private lateinit var convertView: View
    private lateinit var mPositionText: TextView
    private lateinit var mAvatar: SimpleDraweeView
    private lateinit var mName: TextView
    private lateinit var mTime: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        convertView = layoutInflater.inflate(R.layout.item_goddess_income_list, parent, false)

        mPositionText = convertView.findViewById(R.id.position)
        mAvatar = convertView.findViewById(R.id.avatar)
        mName = convertView.findViewById(R.id.name)
        mTime = convertView.findViewById(R.id.time)

        return convertView
    }

    override fun showData(position: Int, itemData: GoddessIncomeEvent.RankItem) {
        mPositionText.text = itemData.serialNumber
        // The avatar is bound at size 36 as a circle; the name is read from the same user object.
        AvatarBinder.bind(mAvatar, itemData.user, 36, asCircle = true)
        mName.text = itemData.user.name
        mTime.text = itemData.callSumTime
    }
}
