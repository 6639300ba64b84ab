/*
 * Click handler for a product card. It logs the click, flags only the products equal to this one
 * as selected, notifies the adapter's listener, stores the product as selected and rebinds every
 * card.
 */
package app.privilege.adapter

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.event.myprivilege.data.bean.ProductBean

class ProductClickListener(val product: ProductBean, val adapter: MemberTypeAdapter, position: Int) : View.OnClickListener {
    private fun setSelectedProduct(product: ProductBean) {
        adapter.dataList.forEach {
            it.isSelect = it == product
        }
        adapter.listener?.onMemberTypeSelected(product)
        adapter.selected = product
        adapter.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        ClickTracker.onClick(v)
        setSelectedProduct(product)
    }
}
