/*
 * Supplies a new AllChannelMessageHelper on each call, for use wherever a no-argument factory
 * function is expected.
 */
package com.obvovik.lanling.feature.family.controller

import com.obvovik.lanling.feature.chat.util.AllChannelMessageHelper

object AllChannelMessageHelperFactory : () -> AllChannelMessageHelper {
  override fun invoke(): AllChannelMessageHelper {
    return AllChannelMessageHelper()
  }
}
