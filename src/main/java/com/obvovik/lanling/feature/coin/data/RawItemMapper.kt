package com.obvovik.lanling.feature.coin.data

import app.coin.model.WithdrawRecordItem
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

// Turns one raw JSON entry of the withdraw list into a WithdrawRecordItem
object RawItemMapper : Function<JsonData, WithdrawRecordItem> {
    override fun apply(rawItem: JsonData): WithdrawRecordItem {
        return WithdrawRecordItem(rawItem)
    }
}
