package com.obvovik.base.thread

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread. */
object AppExecutorsMain {
    /** Handler of the main looper. */
    @JvmField
    val handler = Handler(Looper.getMainLooper())
}
