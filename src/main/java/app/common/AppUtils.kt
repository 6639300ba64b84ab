package app.common

import android.content.Context
import android.view.View
import app.util.ViewUtils

/**
 * Application context and resource helpers; forwards to app.util.ViewUtils.
 */
object AppUtils {
    @JvmStatic
    fun getContext(): Context = ViewUtils.getAppContext()

    @JvmStatic
    fun getString(resId: Int): String = ViewUtils.getString(resId)

    @JvmStatic
    fun formatString(resId: Int, vararg args: Any?): String = ViewUtils.getString(resId, *args)

    @JvmStatic
    fun setOnClickAction(view: View?, listener: View.OnClickListener?) = ViewUtils.setOnClick(view, listener)

    @JvmStatic
    fun dispose(target: Any?) = ViewUtils.dispose(target)
}
