package com.obvovik.lanling.feature.family.controller

import android.view.View
import com.obvovik.lanling.router.Router
import kotlin.jvm.internal.Lambda

/**
 * Opens the family profile for family chats, otherwise the other user's profile.
 */
class FamilyViewControllerInitBind3(val `this$0`: FamilyViewController) : Lambda<Unit>(1), Function1<View, Unit> {
  override fun invoke(it: View) {
    `this$0`.chatModel?.let {
      if (it.isFamilyType) {
        Router.getInstance().openFamilyProfile(`this$0`.activity, it.chatToken.chatId, "family_hall")
      } else {
        // A non-family chat without a user does nothing.
        it.user?.let { user ->
          Router.getInstance().openUserProfile(`this$0`.activity, user)
        }
      }
    }
  }
}
