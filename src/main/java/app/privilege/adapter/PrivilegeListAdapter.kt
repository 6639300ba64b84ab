/*
 * Binds PrivilegeDetailBean items into rows showing an icon, a title, a description and, depending
 * on type, a button or a switch. Taps go through PrivilegeButtonListener and
 * PrivilegeSwitchListener, which read itemListener at tap time, so the listener can be set after
 * binding. Controls are shown only when isVip is true. Changing isVip takes effect for a row only
 * when that row is bound again.
 */
package app.privilege.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.lanling.event.myprivilege.data.PrivilegeDetailBean
import com.bellenor.coudui.R
import com.bumptech.glide.Glide

/**
 * 详细权益列表适配器
 */
class PrivilegeListAdapter(var isVip: Boolean, dataPrivilegeList: List<PrivilegeDetailBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the caller's list itself, not a copy.
     */
    val dataList = dataPrivilegeList
    /**
     * While this is null, taps are only logged.
     */
    var itemListener: PrivilegeItemListener? = null

    /**
     * 设置权益控制监听
     */
    interface PrivilegeItemListener {
        fun onSwitchChanged(boolean: Boolean, bean: PrivilegeDetailBean)
        fun onButtonClick(buttonView: TextView, bean: PrivilegeDetailBean)
    }

    /**
     * 设置权益控制监听
     */
    fun setOnItemListener(goMyFamilyListener: PrivilegeItemListener) {
        itemListener = goMyFamilyListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.myprivilege_list_item, parent, false)
        return PrivilegeListHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Fields with empty values are cleared, so a recycled row shows no text or icon from a
     * previous item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val testHolder = holder as PrivilegeListHolder
        val bean = dataList[position]
        if (!TextUtils.isEmpty(bean.icon)) {
            // On a recycled row, clearing with Glide cancels any pending load and empties the
            // image view.
            Glide.with(testHolder.itemView.context).load(bean.icon).into(testHolder.iconView)
        } else {
            Glide.with(testHolder.itemView.context).clear(testHolder.iconView)
        }
        if (!TextUtils.isEmpty(bean.title)) {
            testHolder.titleText.text = bean.title
        } else {
            testHolder.titleText.text = ""
        }
        if (!TextUtils.isEmpty(bean.desc)) {
            testHolder.descText.text = bean.desc
        } else {
            testHolder.descText.text = ""
        }
        // The type chooses the control. Any other value, including null, hides both controls.
        when (bean.type) {
            "button" -> {
                testHolder.buttonView.visibility = View.VISIBLE
                testHolder.switchView.visibility = View.GONE
                // If buttonDesc is empty, the button keeps whatever text it already had.
                if (!TextUtils.isEmpty(bean.buttonDesc)) {
                    testHolder.buttonView.text = bean.buttonDesc
                }
                // This overrides the VISIBLE set above, so isVip alone decides whether the button
                // shows. The same applies to the switch below.
                testHolder.buttonView.visibility = if (isVip) View.VISIBLE else View.GONE
                testHolder.buttonView.setOnClickListener(PrivilegeButtonListener(testHolder, bean, this, position, testHolder))
            }
            "switch" -> {
                testHolder.buttonView.visibility = View.GONE
                testHolder.switchView.visibility = View.VISIBLE
                testHolder.switchView.visibility = if (isVip) View.VISIBLE else View.GONE
                // Only the exact value "yes" counts as on. The previous listener is detached before
                // the checked state is set, so no listener fires for this change.
                testHolder.switchView.setOnCheckedChangeListener(null)
                // For example, "Yes" or "1" leave the switch unchecked.
                testHolder.switchView.isChecked = bean.value == "yes"
                // The listener is attached only after the state is set, so it reports later
                // toggles only.
                testHolder.switchView.setOnCheckedChangeListener(PrivilegeSwitchListener(testHolder, bean, this, position, testHolder))
            }
            else -> {
                testHolder.buttonView.visibility = View.GONE
                testHolder.switchView.visibility = View.GONE
            }
        }
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    class PrivilegeListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.privilege_list_up_title)
        val iconView: ImageView = itemView.findViewById(R.id.privilege_list_iv_icon)
        val descText: TextView = itemView.findViewById(R.id.privilege_list_down_title)
        val buttonView: TextView = itemView.findViewById(R.id.privilege_list_button)
        val switchView: SwitchCompat = itemView.findViewById(R.id.privilege_list_switch)
        val dividerView: View = itemView.findViewById(R.id.privilege_list_line)
    }
}
