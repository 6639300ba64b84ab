/*
 * Chat-room message whose sender, content, duration and animation flag are read once from JSON at
 * construction.
 */
package app.fate.model

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class RoomMessage(jsonData: JsonData) {

  val user = User.fromJson(jsonData.optJson("user"))
  val content = jsonData.optString("content")
  val duration = jsonData.optInt("duration")
  val animate = jsonData.optBoolean("showAnimation")

}
