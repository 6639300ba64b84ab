/*
 * Hides the emoji panel and then opens the gift sheet for the current chat. Family chats get the
 * family gift sheet, which needs both the family_id intent extra and a chat id, and may be
 * followed by a discount dialog. Other chats get the one-to-one gift sheet for the chat's user.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import com.obvovik.lanling.feature.gift.ChatGiftBottomSheetDialog
import com.obvovik.lanling.feature.gift.FamilyChatGiftBottomSheetDialog
import com.obvovik.lanling.feature.user.model.UserExtra
import app.threading.CancellableTask
import app.family.chat.listener.GiftDiscountDialogRunnable

/**
 * 点击礼物
 * */
class GiftClickListener(private val controller: FamilyViewController) : (View) -> Unit {
  override fun invoke(p1: View) {
    controller.hideEmojiPanel()
    if (controller.chatModel?.isFamilyType == true) {
      val familyId = controller.activity.intent.getStringExtra("family_id")
      // If either id is missing, no sheet opens and no discount dialog is scheduled.
      familyId?.let {
        controller.chatModel?.chatToken?.chatId?.let { tokenId ->
          FamilyChatGiftBottomSheetDialog.show(
            controller.activity.supportFragmentManager,
            tokenId,
            familyId,
            controller.pendingUser,
            isMale = if (controller.pendingUser != null) controller.pendingUser?.isMale else null
          )
          val config = UserExtra.getInstance().extraConfig
          // The dialog is posted 500 ms later on the main handler, and only when the newPeoplePop
          // config value is a Boolean true.
          if (config?.get("newPeoplePop") as? Boolean == true) {
            CancellableTask.mainHandler.postDelayed(GiftDiscountDialogRunnable(controller), 500)
          }
        }
      }
    } else {
      controller.chatModel?.user?.let {
        ChatGiftBottomSheetDialog.showDialog(
          controller.activity.supportFragmentManager,
          it,
          "chat"
        )
      }
    }
  }
}
