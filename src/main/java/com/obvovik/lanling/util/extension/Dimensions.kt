/*
 * Screen measurement helpers that read the system display metrics once and reuse them.
 */
package com.obvovik.lanling.util.extension

import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue

/**
 * @Description : 获取当前屏幕像素
 */
val displayMetrics: DisplayMetrics by lazy {
    Resources.getSystem().displayMetrics
}

/**
 * @Description : dp 转 像素
 */
fun dpToPx(dp: Int): Int {
    // Example: 10 dp at density 2.75 gives 27.5 px, cut to 27 by toInt.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
        displayMetrics
    ).toInt()
}
/**
 * @Description : 获取屏幕宽
 */
fun screenWidth(): Int{
    return displayMetrics.widthPixels
}
