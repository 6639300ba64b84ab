/*
 * Parses the withdrawal-progress response into current and maximum points, step items,
 * next-mission text, a URL and the withdrawal product. Each step JSON is mapped to a
 * WithdrawProgressItem, and the results are copied into a mutable ArrayList.
 */
package com.obvovik.lanling.event.newuser

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem
import `in`.srain.cube.request.JsonData
import app.support.kotlin.ext.mapItems

class WithdrawalProgressEvent(requestTag: Any?, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    /**
     * Unlike maxPoint, this is mutable, so holders can change the point count after parsing.
     */
    var point:Int
    val maxPoint:Int

    val withdrawalProgress:ArrayList<WithdrawProgressItem>

    val nextMissionDesc:String
    val url:String

    val withdrawalProduct: CoinExchangeItem

    init {
        point = jsonData.optInt("point")
        maxPoint = jsonData.optInt("maxPoint")
        withdrawalProgress = ArrayList(jsonData.optJson("withdrawalProgressList").mapItems { item -> WithdrawProgressItem(item) })
        nextMissionDesc = jsonData.optString("nextMissionDesc")
        url = jsonData.optString("url")
        // The product JSON is parsed into a CoinExchangeItem during construction.
        val item = jsonData.optJson("withdrawalProduct")
        withdrawalProduct = CoinExchangeItem(item)
    }
}
