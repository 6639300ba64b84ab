package app.family.chat.listener

import app.update.UpdateEvent
import app.update.UpdateListener
import com.obvovik.lanling.feature.family.controller.FamilyViewController

class ChatControllerUpdateListener(private val controller: FamilyViewController) :
    UpdateListener {
    override fun onUpdate(updateEvent: UpdateEvent?) {
        // Any update clears the cached sticker search data.
        controller.chatPresenter.stickerSearchData.reset()
    }
}
