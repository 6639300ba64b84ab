package com.obvovik.lanling.event.sollatix

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 新有缘
 */
class QuickSollatixBatchNewUserEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    /**
     * Unlike QuickSollatixBatchEvent, no success toast is shown here.
     */
    val showVerifyAndVoiceDialog = jsonData.optBoolean("showVerifyAndVoiceDialog")
}
