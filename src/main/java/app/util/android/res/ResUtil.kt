package app.util.android.res

import app.util.ViewUtils

/**
 * Resource helpers; forwards to app.util.ViewUtils.
 */
object ResUtil {
    @JvmStatic
    fun getString(resId: Int): String = ViewUtils.getString(resId)

    @JvmStatic
    fun dp2px(dp: Number): Float = ViewUtils.dpToPx(dp)
}
