/*
 * Close entry in an action menu: it supplies only a title, and execute does nothing.
 */
package app.user.profile.action

import android.content.Context
import com.bellenor.coudui.R

/**
 * 关闭按钮
 */
class CloseAction(context: Context) : UserAction(context) {

    private val closeContext: Context = context

    override fun getTitle(): CharSequence {
        return closeContext.getString(R.string.family_action_close)
    }

    override fun execute() {

    }
}
