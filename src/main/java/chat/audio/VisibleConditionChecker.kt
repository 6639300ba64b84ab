/*
 * Maps a payload to true only when its attrs set allShow to false and some visibleCondition value
 * differs from the user's extra config for the same key; with visibleCondition {vip: 1} and config
 * vip 0, it returns true.
 */
package chat.audio

import app.buffer.MessagePayload
import app.function.Mapper
import com.obvovik.lanling.feature.user.model.UserExtra

object VisibleConditionChecker : Mapper<MessagePayload, Boolean> {
  override fun invoke(payload: MessagePayload): Boolean {
    val allShow = payload.getAttrs().optBoolean("allShow")
    val hasAllShow = payload.getAttrs().has("allShow")
    val extraConfig = UserExtra.getInstance().extraConfig
    // A missing allShow, an allShow of true or a missing extra config all give false.
    if (hasAllShow && !allShow && extraConfig != null) {
      val visibleCondition = payload.getAttrs().optJson("visibleCondition")
      for (key in visibleCondition.keys()) {
        val condition = visibleCondition.optMapOrNew().opt(key)
        val userExtra = extraConfig[key]
        if (condition != userExtra) {
          return true
        }
      }
      return false
    }
    return false
  }
}
