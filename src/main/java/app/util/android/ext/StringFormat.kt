package app.util.android.ext

import app.util.ViewUtils

/** The string resource [resId] formatted with [args]. */
fun getStringFormatted(resId: Int, vararg args: Any?): String = ViewUtils.getStringFormatted(resId, *args)
