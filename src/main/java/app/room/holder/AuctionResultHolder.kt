/*
 * Shows one auction result row: the user's avatar, name, sex and age, a generosity badge, a
 * real-person mark, and the relation, final price and time left. Creation inflates the binding
 * once and gives the row a shared click listener. Each bind stores the item on the row view so
 * that listener can find which result was tapped.
 */
package app.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ItemAuctionResultListBinding
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.lanling.feature.room.model.AuctionResultItem

/**
 * Open, so subclasses can reuse the layout and binding logic.
 */
open class AuctionResultHolder : app.list.BaseItemViewHolder<Any?>() {
    /**
     * Assigned in createView. The adapter must call createView before showData, or this field is
     * read before it is set.
     */
    private lateinit var binding: ItemAuctionResultListBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        binding = ItemAuctionResultListBinding.inflate(layoutInflater, parent, false)
        ViewUtils.setOnClickListener(binding.root, clickListener)

        return binding.root
    }

    override fun showData(position: Int, data: Any?) {
        // The adapter must pass only AuctionResultItem here. Any other type fails the cast with a
        // ClassCastException.
        val item = data as AuctionResultItem
        AvatarBinder.bindWithDefaults(binding.avatar, item.user, 68)
        binding.name.setUser(item.user)
        binding.sexAndAge.bindUser(item.user)
        // A level of 0 hides the badge. Any other level is shown with a prefix, so level 5 reads
        // "Lv.5".
        if (item.generosityLevel == 0) {
            binding.userFamilyGenerosityLevel.visibility = View.GONE
        } else {
            binding.userFamilyGenerosityLevel.visibility = View.VISIBLE
            binding.userFamilyGenerosityLevel.text = "Lv.${item.generosityLevel}"
        }
        binding.ivRealPerson.visibility = if (item.verified) View.VISIBLE else View.GONE
        binding.tvRelation.text = item.relationVO.auctionRelation
        binding.tvFinalPrice.text = item.relationVO.giftInfo
        binding.tvTimeLeft.text = item.relationVO.remain
        // Holders are reused, so the tag is replaced on every bind to keep clicks matched to the
        // row's current item.
        ViewUtils.setItemTag(binding.root, item)
    }

    /**
     * One stateless instance serves every row. It works out the tapped item from the view's tag
     * rather than from holder fields.
     */
    private object AuctionResultClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            ClickTracker.track(v)
            val itemTag = ViewUtils.getItemTag(v) as AuctionResultItem?
        }
    }

    companion object {
        val clickListener: View.OnClickListener = AuctionResultClickListener
    }
}
