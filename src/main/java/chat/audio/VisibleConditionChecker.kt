package chat.audio

import app.buffer.MessagePayload
import app.function.ConditionFunction
import com.obvovik.lanling.feature.user.model.UserExtra

/**
 * Returns true only when allShow is present and false, extra config exists, and some condition
 * differs from it.
 */
object VisibleConditionChecker : ConditionFunction<Any?, Any?> {
  override fun invoke(obj1: Any?): Any? {
    val payload = obj1 as MessagePayload
    val allShow = payload.attrsCopy.optBoolean("allShow")
    val hasAllShow = payload.attrsCopy.has("allShow")
    val extraConfig = UserExtra.getInstance().extraConfig
    // A missing allShow counts as absent, not false, hence the has check.
    if (hasAllShow && !allShow && extraConfig != null) {
      val visibleCondition = payload.attrsCopy.optJson("visibleCondition")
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
