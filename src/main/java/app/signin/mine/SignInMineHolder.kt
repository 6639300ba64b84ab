/*
 * Binds one check-in entry into a day card: an optional prompt on top, a title, a description and
 * an icon. createView inflates the layout and stores five views in lateinit fields, so showData
 * must run only after createView on the same holder. Completed entries get the complete background
 * and grey text, and all other entries get the regular background and a different text colour. The
 * icon is loaded through AvatarBinder at width and height 24.
 */
package app.signin.mine

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.list.BaseItemViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.mine.CheckInfoBarItem
import com.bellenor.coudui.R

class SignInMineHolder : BaseItemViewHolder<Any?>() {

    lateinit var llBg: LinearLayout
    lateinit var tvTop: TextView
    lateinit var tvDay: TextView
    lateinit var tvDesc: TextView
    lateinit var icon: SimpleDraweeView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View =
            inflater.inflate(R.layout.item_sign_in_mine, parent, false).apply {
                tvTop = findViewById(R.id.tvTop)
                tvDay = findViewById(R.id.tvDay)
                llBg = findViewById(R.id.llBg)
                tvDesc = findViewById(R.id.tvDesc)
                icon = findViewById(R.id.icon)
            }

    override fun showData(position: Int, data: Any?) {
        // The data must be a CheckInfoBarItem. Any other value, including null, throws here.
        val item = data as CheckInfoBarItem
        if (TextUtils.isEmpty(item.promptDesc)) {
            // INVISIBLE keeps the prompt's space, so cards with and without a prompt keep the same
            // layout.
            tvTop.visibility = View.INVISIBLE
        } else {
            tvTop.visibility = View.VISIBLE
            tvTop.text = item.promptDesc
        }

        if (item.isComplete) {
            llBg.setBackgroundResource(R.drawable.shape_mine_sign_in_complete_item)
            tvDay.setTextColor(Color.parseColor("#999999"))
            tvDesc.setTextColor(Color.parseColor("#999999"))
        } else {
            llBg.setBackgroundResource(R.drawable.shape_mine_sign_in_item)
            tvDay.setTextColor(Color.parseColor("#FD54D5"))
            tvDesc.setTextColor(Color.parseColor("#FD54D5"))
        }

        // Title and description are always assigned, even when empty, so no text remains from an
        // earlier bind.
        tvDay.text = item.title
        tvDesc.text = item.desc

        // item.icon is passed as the image source with a requested width and height of 24.
        AvatarBinder.instance.bindAvatar(icon, DraweeImageRequest.Builder().apply {
            setSource(item.icon)
            setWidth(24)
            setHeight(24)
        }.build())
    }
}
