package app.common.ui.ext

import android.text.Spanned
import androidx.annotation.StringRes
import app.util.ViewUtils

/** The string resource [resId], read as HTML (tags in it become spans). */
fun getHtmlSpannableString(@StringRes resId: Int): Spanned = ViewUtils.toHtmlString(ViewUtils.getString(resId))
