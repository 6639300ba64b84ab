/*
 * Selectable chip for one room model in a tag list. createView inflates the tag layout, caches the
 * root and text view, and attaches one shared click listener. It must run before showData, since
 * both fields are lateinit. showData shows the model's description, marks enabled models as
 * selected, and stores the model on the root. Clicking an enabled model does nothing; clicking any
 * other posts RoomModelClickEvent.
 */
package app.room.tag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obvovik.lanling.event.room.RoomModelClickEvent
import com.obvovik.lanling.feature.room.model.RoomModel
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder
import app.track.ClickTracker
import app.util.data
import app.util.onClickListener
import app.util.resColor

/**
 * 房间类型的标签
 */
class RoomModelTagView : BaseItemViewHolder<RoomModel>() {
    /**
     * 根节点
     */
    lateinit var mView: View

    /**
     * 代表类型名称的文本框
     */
    lateinit var mTagDesc: TextView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        mView = layoutInflater.inflate(R.layout.item_av_room_edit_tag_name, parent, false)
        mTagDesc = mView.findViewById(R.id.tag_name)
        mView.onClickListener = clickListener
        return mView
    }

    override fun showData(position: Int, data: RoomModel) {
        mTagDesc.text = data.model.decs
        mTagDesc.isSelected = data.enabled
        // For example, enabled true gives white text on the selected state, and false gives the
        // primary text colour.
        mTagDesc.setTextColor(if (data.enabled) R.color.cpColorWhite.resColor else R.color.cpColorPrimaryText.resColor)
        // Stored on the root so the shared listener can find which model was clicked.
        mView.data = data
    }

    private object RoomModelClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.click(v)
            (v.data as? RoomModel)?.run {
                // Only models not yet enabled post an event, so tapping the current choice twice
                // sends nothing. A view whose data is not a RoomModel is ignored by the safe cast.
                if (!enabled) {
                    RoomModelClickEvent(this).post()
                }
            }
        }

    }

    companion object {

        /**
         * A single listener object serves every chip, since each view carries its own model.
         */
        private val clickListener = RoomModelClickListener
    }
}
