/*
 * Shows a quick chat-up user as an avatar, a name and a verification state. createView finds the
 * three views and stores them in lateinit fields that showData then fills, so calling showData
 * before createView throws.
 */
package app.sollatix.choice2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.image.AvatarBinder
import app.list.BaseItemViewHolder
import app.util.ViewUtils
import com.obvovik.lanling.feature.sollatix.model.QuickSollatixUserItem
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R

/**用户选项视图*/
class SollatixUserViewHolder : BaseItemViewHolder<Any>() {

    /**头像视图*/
    lateinit var avatarView: UserAvatarDraweeView

    /**名字视图*/
    lateinit var nameView: TextView

    /**实名视图*/
    lateinit var verifyView: TextView

    /**创建视图*/
    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val root = inflater.inflate(R.layout.item_user_choice_success, parent, false)

        avatarView = root.findViewById(com.obvovik.lanling.R.id.avatar)
        nameView = root.findViewById(com.obvovik.lanling.R.id.name)
        verifyView = root.findViewById(com.obvovik.lanling.R.id.verify)

        return root
    }

    /**显示数据*/
    override fun showData(position: Int, item: Any) {
        // Throws ClassCastException if the list hands this holder anything other than a
        // QuickSollatixUserItem.
        item as QuickSollatixUserItem
        // Binds the user's avatar at size 80 with 8 dp corners, converted to pixels.
        AvatarBinder.bindWithDefaults(
            this.avatarView,
            item.user,
            avatarSize = 80,
            cornerRadius = ViewUtils.dpToPx(8)
        )

        this.nameView.text = item.user.name
        // Verification is shown only through the selected state of verifyView; its text is not
        // changed here.
        this.verifyView.isSelected = item.isVerify
    }
}
