/*
 * Binds one row of a red packet's detail list: createView inflates the row and caches its five
 * views, and showData fills them from a RedPacketDetailItem. showData relies on createView having
 * run first, because the views are lateinit.
 */
package app.family.redpacket.detail

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.family.redpacket.RedPacketDetailItem
import app.image.AvatarBinder
import com.bellenor.coudui.R.id
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class RedPacketDetailViewHolder : BaseItemViewHolder<Any?>() {

    private lateinit var avatarView: UserAvatarDraweeView
    private lateinit var nameView: UserNameTextView
    private lateinit var descView: TextView
    private lateinit var amountView: TextView
    private lateinit var tagView: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        with(layoutInflater.inflate(R.layout.family_red_packet_detail_item, parent, false)) {
            avatarView = findViewById(R.id.avatar)
            nameView = findViewById(R.id.name)
            descView = findViewById(R.id.desc)
            amountView = findViewById(R.id.amount)
            tagView = findViewById(R.id.tag_view)
            return this
        }
    }

    override fun showData(position: Int, data: Any?) {
        // Any data that is not a RedPacketDetailItem, including null, throws ClassCastException.
        val redPacketDetailItem = data as RedPacketDetailItem
        // The avatar is bound at size 48 and cropped to a circle.
        AvatarBinder.bindWithDefaults(avatarView, redPacketDetailItem.user, 48, circle = true)
        nameView.setUser(redPacketDetailItem.user)
        descView.text = redPacketDetailItem.createTime
        amountView.text = redPacketDetailItem.grabbedAmount
        val tag = redPacketDetailItem.tag
        // TextUtils.isEmpty covers both null and empty, so the tag view is hidden for either and
        // shown only when there is text.
        if (!TextUtils.isEmpty(tag)) {
            tagView.visibility = View.VISIBLE
            tagView.text = tag
        } else {
            tagView.visibility = View.GONE
        }
    }


}
