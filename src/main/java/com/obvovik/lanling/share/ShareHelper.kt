package com.obvovik.lanling.share

import android.content.ComponentName

/**
 * Share targets reached by an explicit component rather than a chooser.
 */
object ShareHelper {
    /** QQ's share entry activity; an ACTION_SEND aimed at it opens QQ's pick-a-friend screen. */
    @JvmField
    val qqComponent: Lazy<ComponentName> = lazy {
        ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
    }
}
