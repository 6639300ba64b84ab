/*
 * Holds an online state parsed once from JSON, with value equality over the three parsed fields.
 * The stored JSON itself takes no part in equals or hashCode.
 */
package app.fate.model

import `in`.srain.cube.request.JsonData

class OnlineInfo(private val jsonData: JsonData) {
  val online: Boolean
  val statusDesc: String?
  val isComplete: Boolean

  init {
    this.online = jsonData.optBoolean("online")
    this.statusDesc = jsonData.optString("statusDesc")
    // True only when both keys exist and statusDesc is non-empty; for example, JSON with only
    // online set gives false.
    this.isComplete = (jsonData.has("online") && jsonData.has("statusDesc")) && statusDesc!!.length > 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other)
      return true
    if (other?.javaClass != javaClass)
      return false

    other as OnlineInfo

    return (online == other.online &&
        statusDesc == other.statusDesc &&
        isComplete == other.isComplete)
  }

  override fun hashCode(): Int {
    var result = online.hashCode()
    result = 31 * result + (statusDesc?.hashCode() ?: 0)
    result = 31 * result + isComplete.hashCode()
    return result
  }
}
