/*
 * Config-update listener that resets the chat presenter's sticker search data every time onUpdate
 * fires, discarding the search state it held.
 */
package app.family.chat.listener

import app.config.update.ConfigUpdateListener as UpdateListener
import com.obvovik.lanling.feature.family.controller.FamilyViewController

class ChatControllerUpdateListener(private val controller: FamilyViewController) :
    UpdateListener {
    override fun onUpdate() {
        controller.chatPresenter.stickerSearchData.reset()
    }
}
