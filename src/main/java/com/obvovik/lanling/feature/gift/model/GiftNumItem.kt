/*
 * A quantity option for sending gifts, holding a count, a description and whether it was entered
 * manually. Options are selected through the nullable selected flag.
 */
package com.obvovik.lanling.feature.gift.model

import app.permission.dialog.CollectionUtils
import base.ui.list.ViewItem
import java.io.Serializable

class GiftNumItem(
    val num: Int = 1,
    val decs: String = "",
    val manuallyAdd: Boolean = false
) : ViewItem, Serializable {

    /**
     * asReversed gives a reversed view of the built list, so it runs from the 1314 option first
     * down to the 1 option last.
     */
    companion object {
        // 连击的数字选择 - 不需要改变，作为常量处理即可
        @JvmField
        val mSendNumList =
            CollectionUtils.toArrayList(
                GiftNumItem(1, "\u4e00\u5fc3\u4e00\u610f"),
                GiftNumItem(10, "\u5341\u5168\u5341\u7f8e"),
                GiftNumItem(66, "\u987a\u5fc3\u987a\u610f"),
                GiftNumItem(188, "\u8981\u62b1\u62b1"),
                GiftNumItem(520, "\u6211\u7231\u4f60"),
                GiftNumItem(1314, "\u4e00\u751f\u4e00\u4e16")
            ).asReversed()

    }

    /**
     * The type is nullable, so readers must handle null in addition to true and false.
     */
    var selected: Boolean? = false

    override fun getViewType(): Int {
        return 0
    }
}
