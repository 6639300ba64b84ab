/*
 * Click handler for the open-VIP dialog that asks the server to prepare a payment for the member
 * type currently selected in the dialog's adapter. It reads the request tag, pay way and source
 * from the dialog. It then builds a JsonEventRequest whose response arrives as a PreparePayEvent.
 */
package com.obvovik.lanling.feature.myprivilege.dialog

import android.text.TextUtils
import android.view.View
import app.font.ApiUrls
import app.member.privilege.OpenVipDialog
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.pay.PreparePayEvent

class PrivilegeOpenVipDialogInitBind5(private val dialog: OpenVipDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        val selected = this.dialog.memberTypeAdapter.selected
        // Nothing is sent when no item is selected or its product id is null or empty.
        if (selected != null && !TextUtils.isEmpty(selected.productId)) {
            val requestTag = this.dialog.requestTag
            val productId = selected.productId!!
            // Once a product passes the check, the dialog's payWay must be non-null, or the !!
            // throws before any request is built.
            val payWay = this.dialog.payWay!!
            val from = this.dialog.from
            val jsonEventRequest = JsonEventRequest(requestTag, PreparePayEvent::class.java)
            val requestData = jsonEventRequest.requestData
            requestData.setRequestUrl(ApiUrls.URL_PREPARE_PAY)
            requestData.addQueryData("productId", productId)
            requestData.addQueryData("payWay", payWay)
            requestData.addQueryData("from", from)
            // This value is fixed for every request from this handler, whichever dialog source is
            // passed in from.
            requestData.addQueryData("where", "coin_charge")
            jsonEventRequest.enqueue()
        }
    }
}
