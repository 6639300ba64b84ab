/*
 * Turns the nice and bad evaluation option lists of a response into EvaluationReason objects, one
 * per string.
 */
package com.obvovik.lanling.event.videocall

import app.util.ViewUtils
import f.a.a.a.m1.evaluation.model.EvaluationReason
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class VideoCallEvaluateChoiceEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    /**
     * Entries are taken as strings before wrapping; the bad list below follows the same path.
     */
    val niceEvaluationList = ViewUtils.mapList(jsonData.optJson("niceEvaluationList").asList<String>()) {
        EvaluationReason(it)
    }

    val badEvaluationList = ViewUtils.mapList(jsonData.optJson("badEvaluationList").asList<String>()) {
        EvaluationReason(it)
    }
}
