/*
 * A factory function object where every invoke builds a new EntrySpecialEffectsHelper, so callers
 * never share an instance.
 */
package com.obvovik.lanling.feature.live.fragment

import app.media.EntrySpecialEffectsHelper

object EntrySpecialEffectsHelperProvider : () -> EntrySpecialEffectsHelper{

    override fun invoke(): EntrySpecialEffectsHelper {
        return EntrySpecialEffectsHelper()
    }
}
