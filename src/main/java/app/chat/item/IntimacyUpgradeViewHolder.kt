/*
 * Renders an intimacy-upgrade notice with a congratulation title built around the item's hint, an
 * icon loaded from labelUrl, a privilege title, and one row holding all privilege descriptions. A
 * tap anywhere on the root posts a ChatIntimacyIconClick event through a single listener object.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.message.item.IntimacyUpgradeItem
import app.context.CommonHelper
import app.databinding.IntimacyUpgradeBinding
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.track.ClickTracker
import app.list.BaseItemViewHolder
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.chat.model.ChatIntimacyIconClick
import com.bellenor.coudui.R

class IntimacyUpgradeViewHolder : BaseItemViewHolder<Any>() {

    /**
     * Shared by every instance; it holds no state, only tracks the click and posts the event.
     */
    object IntimacyIconClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ClickTracker.trackClick(view)
            ChatIntimacyIconClick().post()
        }
    }
    private val iconClickListener = IntimacyIconClickListener
    private var binding: IntimacyUpgradeBinding?= null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_intimacy_upgrade, parent, false)
        binding = IntimacyUpgradeBinding.bind(view).apply {
            root.setOnClickListener(iconClickListener)
        }
        // Safe to force here because binding was assigned on the line above.
        return binding!!.root
    }


    override fun showData(position: Int, data: Any) {
        val item = data as IntimacyUpgradeItem
        // The hint sits between the fixed prefix and a closing corner bracket, so a hint X gives
        // the prefix, then X, then 」.
        binding?.title?.text = CommonHelper.newBuilderFromString("恭喜你们的亲密关系升级为「")
            .append(item.intimacyInfo.hint)
            .append('」').toString()
        AvatarBinder.getInstance().bindAvatar(binding?.icon,
            CommonHelper.buildFromBuilder(DraweeImageRequest.Builder(), item.intimacyInfo.labelUrl, 80, 71))

        binding?.privilegeTitle?.text = item.intimacyInfo.title

        // Clearing first keeps rebinding the same view from stacking extra privilege rows.
        binding?.privileges?.removeAllViews()
        // The descriptions are joined with no separator, so ["a", "b"] gives "ab"; an empty list
        // still adds one row with empty text.
        val builder = StringBuilder()
        item.intimacyInfo.privilegeDesc.forEach {
            builder.append(it)
        }
        // The root is passed only for layout params (attachToRoot false); the row is then attached
        // to privileges below.
        var view = LayoutInflater.from(binding?.root?.context).inflate(R.layout.item_privilege_desc, binding?.root, false)
        var tvPrivilege = view.findViewById<TextView>(id.tvPrivilege)
        tvPrivilege.text = builder.toString()
        binding?.privileges?.addView(view)
    }
}
