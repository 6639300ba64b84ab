/*
 * Selectable chip for one room tag, built on the same layout as the room model chip. createView
 * inflates it, caches the root and text view, and attaches one shared click listener. It must run
 * before showData, because both fields are lateinit. showData shows the tag's description, marks
 * selected tags, and stores the tag on the root. Clicking a selected tag does nothing; clicking
 * any other posts RoomTagClickEvent.
 */
package app.room.tag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvovik.lanling.event.room.RoomTagClickEvent
import com.obvovik.lanling.event.room.RoomTagsEvent.RoomTag
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder
import app.track.ClickTracker
import app.util.data
import app.util.onClickListener
import app.util.resColor

/**
 * 房间的 tag
 */
class RoomTagView : BaseItemViewHolder<RoomTag>() {
    /**
     * 根节点
     */
    lateinit var mView: View

    /**
     * 显示该 tag 的文字显示的视图
     */
    lateinit var mTagDesc: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        mView = layoutInflater.inflate(R.layout.item_av_room_edit_tag_name, parent, false)
        mTagDesc = mView.findViewById(R.id.tag_name)
        mView.onClickListener = clickListener
        return mView
    }

    override fun showData(position: Int, data: RoomTag) {
        mTagDesc.text = data.desc
        mTagDesc.isSelected = data.isSelected
        // For example, isSelected true gives white text, and false gives the primary text colour.
        mTagDesc.setTextColor(if (data.isSelected) R.color.cpColorWhite.resColor else R.color.cpColorPrimaryText.resColor)
        // Stored on the root so the shared listener can recover the clicked tag.
        mView.data = data
    }

    private object RoomTagClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.click(v)
            (v.data as? RoomTag)?.run {
                // Clicks on an already selected tag post nothing. A view whose data is not a
                // RoomTag is ignored by the safe cast.
                if (!isSelected) {
                    RoomTagClickEvent(this).post()
                }
            }
        }

    }

    companion object {

        /**
         * A single listener object serves every tag chip.
         */
        private val clickListener = RoomTagClickListener
    }
}
