/*
 * A Runnable that loads the current user's avatar from UserCache at 96 by 96 into the answer
 * dialog's avatar view.
 */
package app.sollatix.ui

import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.ui.common.UserCache
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R

class AvatarLoadTask(private val dialog: QuickSollatixAnswerDialog) : Runnable {
    override fun run() {
        AvatarBinder.bindAvatar(
            dialog.view?.findViewById<SimpleDraweeView>(R.id.avatar),
            DraweeImageRequest.Builder()
                .setSource(UserCache.INSTANCE.getUser(null).avatar)
                .setWidth(96)
                .setHeight(96)
                .build()
        )
    }
}
