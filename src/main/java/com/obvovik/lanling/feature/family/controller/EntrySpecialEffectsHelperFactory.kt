/*
 * Supplies a new EntrySpecialEffectsHelper on each call, as a no-argument factory function.
 */
package com.obvovik.lanling.feature.family.controller

import app.media.EntrySpecialEffectsHelper

object EntrySpecialEffectsHelperFactory : () -> EntrySpecialEffectsHelper {
  override fun invoke(): EntrySpecialEffectsHelper {
    return EntrySpecialEffectsHelper()
  }
}
