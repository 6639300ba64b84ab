/*
 * Shows one row of a gift quantity list and turns a tap on that row into a GiftNumSelectEvent.
 * createView inflates the row once and keeps the root and both text views in fields. showData then
 * binds each GiftNumItem to that root and fills in the texts.
 */
package com.obvovik.lanling.feature.gift.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.ViewUtils
import com.obvovik.lanling.event.gift.GiftNumSelectEvent
import com.obvovik.lanling.feature.gift.model.GiftNumItem
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class GiftNumViewHolder : BaseItemViewHolder<Any?>() {

    private var rootView: View? = null
    private var numText: TextView? = null
    private var descText: TextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View? {
        rootView = layoutInflater.inflate(R.layout.item_choice_gift_num, parent, false)
        numText = rootView?.findViewById(R.id.nums)
        descText = rootView?.findViewById(R.id.desc)
        // The listener reads the GiftNumItem from the tapped root, so a tap posts nothing until a
        // GiftNumItem can be found there.
        rootView?.let { root ->
            ViewUtils.setClickListener(root) {
                ViewUtils.getTypedTag(it, GiftNumItem::class.java)?.let { item ->
                    GiftNumSelectEvent(item).post()
                }
            }
        }
        return rootView
    }

    override fun showData(position: Int, itemData: Any?) {
        // Any other item type, or null, fails here with an exception.
        val data = itemData as GiftNumItem
        ViewUtils.bindData(rootView, data)
        // Manually added rows show a fixed label instead of their count.
        if (data.manuallyAdd) {
            numText?.text = "清空"
        } else {
            numText?.text = "${data.num}"
        }
        descText?.text = data.decs
    }
}
