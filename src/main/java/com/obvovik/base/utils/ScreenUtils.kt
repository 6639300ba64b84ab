package com.obvovik.base.utils

import app.util.ViewUtils

/** Size of the device screen, read from the app's display metrics. */
object ScreenUtils {

    /** Screen width in pixels. */
    val screenWidth: Int
        get() = ViewUtils.getScreenWidth(ViewUtils.getAppContext())

    /** Screen height in pixels. */
    val screenHeight: Int
        get() = ViewUtils.getScreenHeight(ViewUtils.getAppContext())

    /** Screen width in density-independent pixels. */
    val scaledScreenWidth: Int
        get() = (screenWidth / density).toInt()

    /** Screen height in density-independent pixels. */
    val scaledScreenHeight: Int
        get() = (screenHeight / density).toInt()

    private val density: Float
        get() = ViewUtils.getAppContext().resources.displayMetrics.density

    /** [dp] in pixels, rounded. */
    fun dp2px(dp: Float): Int = (ViewUtils.dpToPx(dp) + 0.5f).toInt()
}
