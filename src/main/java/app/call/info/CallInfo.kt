/*
 * Builds a call record from one JSON object, reading the user, call parameters, order id and
 * message each by optional lookup.
 */
package app.call.info

import com.obvovik.base.model.User
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.JsonData

class CallInfo(jsonData: JsonData) {
    val user = User.fromJson(jsonData.optJson("user"))
    val callParams = CallParams.fromJson(jsonData.optJson("callParams"))
    val orderId = jsonData.optString("orderId")
    val message = jsonData.optString("message")
}
