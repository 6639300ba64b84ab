/*
 * Opens a profile from the current chat: the family profile for family chats, otherwise the chat
 * user's profile.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import com.obvovik.lanling.router.Router

class ChatProfileClickListener(val controller: FamilyViewController) : Function1<View, Unit> {
  override fun invoke(it: View) {
    controller.chatModel?.let {
      if (it.isFamilyType) {
        Router.getInstance().openFamilyProfile(controller.activity, it.chatToken.chatId, "family_hall")
      } else {
        // A chat with no user, or a null chatModel, leaves the click with no effect.
        it.user?.let { user ->
          Router.getInstance().openUserProfile(controller.activity, user)
        }
      }
    }
  }
}
