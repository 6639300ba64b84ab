/*
 * Applies an add-price result to the view model: an explicit false result toasts its msg, and any
 * other result publishes the returned count to count.
 */
package com.obvovik.lanling.feature.room.viewmodel

import app.core.ToastHelper
import com.obvovik.lanling.feature.room.data.auction.AddPriceResult

class AddAuctionPriceHandler(private var viewModel: AuctionRoomInfoViewModel) : Function1<AddPriceResult, Unit> {
    override fun invoke(p1: AddPriceResult) {
        if(p1.result == false){
            ToastHelper.getInstance().showToast(p1.msg, true)   
        } else {
            viewModel.count.value = p1.count
        }
    }
}
