/*
 * Toasts a bid result's msg when result is false; all other results pass silently.
 */
package com.obvovik.lanling.feature.room.viewmodel

import app.core.ToastHelper
import com.obvovik.lanling.feature.room.data.auction.SimpleResult

object ConfirmUserAuctionPriceHandler : Function1<SimpleResult, Unit> {
    override fun invoke(p1: SimpleResult) {
        if(p1.result == false){
            ToastHelper.getInstance().showToast(p1.msg, true)   
        }
    }
}
