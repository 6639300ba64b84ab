/*
 * Reads the receiveCoins object of a response into a button label and a boolean flag.
 */
package com.obvovik.lanling.event.myprivilege

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class PrivilegeReceiverCoinAction(requestTag: Any, jsonData: JsonData) :BaseJsonEvent(requestTag, jsonData){
    var buttonDesc: String?
    var revice : Boolean?

    init {
        // The safe calls leave buttonDesc and revice null whenever optJson yields null for
        // receiveCoins.
        val data = jsonData.optJson("receiveCoins");
        var buttonDesc = data?.optString("buttonDesc")
        this.buttonDesc = buttonDesc

        val reviceData = jsonData.optJson("receiveCoins");
        revice = reviceData?.optBoolean("revice")

    }

}
