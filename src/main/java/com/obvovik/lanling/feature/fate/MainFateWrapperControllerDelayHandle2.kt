/*
 * Creates a new Handler on every call, tied to the calling thread's Looper.
 */
package com.obvovik.lanling.feature.fate

import android.os.Handler

object MainFateWrapperControllerDelayHandle2 : Function0<Handler> {
    override fun invoke(): Handler {
        return Handler()
    }
}
