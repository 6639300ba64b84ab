/*
 * Binds one new-user task to a row in a strip of tasks linked by progress lines. createView
 * inflates the row and caches its child views, and it must run before showData uses them. showData
 * calls updateTask, which sets the text, reward image and state icons from the item's tick flag.
 * The left line's colour follows tick and the right line's follows nextTick, and the outer line is
 * hidden on the end rows.
 */
package app.newuser.task

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.image.AvatarBinder
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.newuser.NewUserTaskItem
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class NewUserTaskHolder : BaseItemViewHolder<Any?>() {

    private lateinit var ivMoney: SimpleDraweeView
    private lateinit var ivTaskIcon: ImageView
    private lateinit var tvTaskName: TextView
    private lateinit var viewLeftProgress: View
    private lateinit var viewRightProgress: View
    private lateinit var ivTaskState: ImageView


    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        return layoutInflater.inflate(R.layout.item_new_user_task, parent, false).apply {
            ivMoney = findViewById(R.id.ivMoney)
            ivTaskIcon = findViewById(R.id.ivTaskIcon)
            tvTaskName = findViewById(R.id.tvTaskName)
            viewLeftProgress = findViewById(R.id.viewLeftProgress)
            viewRightProgress = findViewById(R.id.viewRightProgress)
            ivTaskState = findViewById(R.id.ivTaskState)
        }
    }

    override fun showData(position: Int, itemData: Any?) {
        // The cast throws if itemData is null or is not a NewUserTaskItem.
        val item: NewUserTaskItem = itemData as NewUserTaskItem
        updateTask(item)
        // first and last items hide the progress line on their outer side
        viewLeftProgress.visibility = View.VISIBLE
        viewRightProgress.visibility = View.VISIBLE
        if (position == 0) {
            ViewUtils.hide(viewLeftProgress)
            // The right line takes the strong colour when the next task is done and the pale
            // colour otherwise.
            viewRightProgress.setBackgroundColor(if (item.nextTick) ViewUtils.getColor(R.color.color_ed184e) else ViewUtils.getColor(R.color.color_ffdaa5))
        } else if (position == 4) {
            viewLeftProgress.setBackgroundColor(if (item.tick) ViewUtils.getColor(R.color.color_ed184e) else ViewUtils.getColor(R.color.color_ffdaa5))
            ViewUtils.hide(viewRightProgress)
        } else {
            viewLeftProgress.setBackgroundColor(if (item.tick) ViewUtils.getColor(R.color.color_ed184e) else ViewUtils.getColor(R.color.color_ffdaa5))
            viewRightProgress.setBackgroundColor(if (item.nextTick) ViewUtils.getColor(R.color.color_ed184e) else ViewUtils.getColor(R.color.color_ffdaa5))
        }

    }

    private fun updateTask(newUserTask: NewUserTaskItem) {
        tvTaskName.text = newUserTask.desc
        AvatarBinder.bindAvatar(ivMoney, newUserTask.imageLoadParams)
        if (newUserTask.tick) {
            // Done tasks use the opaque text colour; undone tasks use the same colour with alpha
            // 0x99, about 60% opacity.
            tvTaskName.setTextColor(Color.parseColor("#C27C54"))
            ivTaskIcon.setImageResource(R.drawable.ic_new_user_task_red_pack)
        } else {
            tvTaskName.setTextColor(Color.parseColor("#99C27C54"))
            ivTaskIcon.setImageResource(R.drawable.ic_new_user_task_red_pack_clarity)
        }
        ivTaskState.setImageResource(if (newUserTask.tick) R.drawable.ic_new_user_task_success else R.drawable.ic_new_user_task_not)
    }

}
