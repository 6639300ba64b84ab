/*
 * Forwards the product picked in the member type list to the VIP dialog, which records it and
 * relabels its pay button.
 */
package app.member.privilege

import app.privilege.adapter.MemberTypeAdapter
import com.obvovik.lanling.event.myprivilege.data.bean.ProductBean

class MemberChangeBridge(val dialog: OpenVipDialog) : MemberTypeAdapter.MemberTypeListener {
    override fun onMemberTypeSelected(productBean: ProductBean) {
        OpenVipDialog.applyProduct(dialog, productBean)
    }
}
