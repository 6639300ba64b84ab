package app.base.thread

import android.os.Handler
import android.os.Looper

/** One Handler on the main looper, for posting (delayed) work to the main thread. */
object MainHandler {
    @JvmStatic
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
}
