/*
 * Shows one user tag as text in an emoji-capable text view, which is looked up once in createView
 * and filled from TagItem.tag in showData.
 */
package app.user.profile.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import com.bellenor.coudui.R
import app.profile.model.TagItem
import app.list.BaseItemViewHolder

class TagHolder : BaseItemViewHolder<Any?>() {
    private var tagView: EmojiTextView? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.item_user_tag, parent, false)
        tagView = view.findViewById(R.id.tag)
        return view
    }

    override fun showData(position: Int, data: Any?) {
        // data must be a non-null TagItem, because a null item throws at the !!.
        val tagItem = data as TagItem?
        tagView?.text = tagItem!!.tag
    }
}
