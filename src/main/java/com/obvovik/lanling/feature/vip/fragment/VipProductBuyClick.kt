/*
 * When clicked, copies the fragment's current vipProduct products into a fresh ArrayList and posts
 * them in a VipProductItemClickEvent; nothing is posted when vipProduct or its products is null.
 */
package com.obvovik.lanling.feature.vip.fragment

import android.view.View
import app.vip.fragment.VipProductFragment
import com.obvovik.lanling.event.vip.VipProductItemClickEvent
import com.obvovik.lanling.feature.vip.model.ProductItem

class VipProductBuyClick(private val fragment: VipProductFragment) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        fragment.vipProduct?.products?.let {
            val list = ArrayList<ProductItem>()
            list.addAll(it)
            VipProductItemClickEvent(list).post()
        }
    }
}
