/*
 * Carries an evaluation submit response with no fields beyond the base event.
 */
package com.obvovik.lanling.event.videocall

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class VideoCallEvaluateSubmitEvent(requestTag: Any, jsonData: JsonData): BaseJsonEvent(requestTag, jsonData){

}
