package common.extension

import android.view.View
import app.util.ViewUtils

/**
 * Keeps [keyword] on [view] as its tag, so the view's click listener can read back the keyword it
 * stands for (the "create topic" button reads it with ViewUtils.getTag).
 */
fun bindKeyword(view: View, keyword: String?) {
    ViewUtils.setViewTag(view, keyword)
}
