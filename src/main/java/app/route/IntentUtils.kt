package app.route

import android.content.Context
import android.content.Intent

object IntentUtils {

    /** True when some installed activity can take [intent], so starting it will not throw. */
    @JvmStatic
    fun canHandleIntent(context: Context, intent: Intent): Boolean =
        intent.resolveActivity(context.packageManager) != null
}
