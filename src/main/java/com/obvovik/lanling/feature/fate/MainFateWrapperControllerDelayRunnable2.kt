/*
 * Returns a Runnable that calls fling(0) on the controller's scroll view, which must be non-null
 * when it runs.
 */
package com.obvovik.lanling.feature.fate

import app.fate.list.FateConstants

class MainFateWrapperControllerDelayRunnable2(private val controller: FateConstants)
    : Function0<Runnable> {
    override fun invoke(): Runnable {
        return Runnable {
            controller.mScrollView!!.fling(0)
        }
    }
}
