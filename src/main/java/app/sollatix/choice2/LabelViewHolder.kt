/*
 * Shows a ChoiceItem as an image label. createView inflates the layout and stores the image view,
 * which showData later fills, so createView must run first.
 */
package app.sollatix.choice2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import app.context.CommonHelper
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.list.BaseItemViewHolder
import com.bellenor.coudui.R

/**标签子项视图*/
class LabelViewHolder : BaseItemViewHolder<Any>() {

    /**标签图片*/
    lateinit var labelImage: SimpleDraweeView

    /**创建视图*/
    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.user_label_choice_item, parent, false)
        labelImage = view.findViewById(com.obvovik.lanling.R.id.ivLabel)
        return view
    }

    /**显示视图*/
    override fun showData(position: Int, item: Any) {
        // Throws ClassCastException for any item that is not a ChoiceItem.
        item as ChoiceItem
        // Requests the label url at 240 by 68 and binds it through AvatarBinder.
        AvatarBinder.bindAvatar(
            labelImage,
            CommonHelper.buildImageRequest(DraweeImageRequest.Builder(), item.url, 240, 68)
        )
    }
}
