/*
 * Shows a small guide bubble at a Lottie anchor in the chat screen. The bubble grows in from zero
 * alpha and zero scale, a flag is saved in user storage, and a fade-out is scheduled for five
 * seconds later. A PopupFadeDismisser is stored on the controller and given the popup, its content
 * view and its triangle view, and the delayed PopupDismissTask uses it later.
 */
package app.chat.guide

import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import app.util.KvStore
import app.ui.dialog.PopupDismissTask
import app.ui.dialog.PopupFadeDismisser
import com.obvovik.lanling.feature.chat.controller.ChatViewController
import com.airbnb.lottie.LottieAnimationView
import com.bellenor.coudui.R
import app.display.DensityUtils

class TacitGuidePopup(val anchorView: LottieAnimationView, val controller: ChatViewController) : Runnable {

    override fun run() {
        // Stops here when the activity is finishing or destroyed, before anything is assigned to
        // the controller.
        if (controller.activity.isFinishing || controller.activity.isDestroyed) {
            return
        }
        val dismisser = PopupFadeDismisser()
        // This is set before inflation, so the controller holds the dismisser even when inflation
        // returns null and the method exits.
        controller.tipPopupHelper = dismisser
        val tacitQuestionGuide = View.inflate(controller.activity, R.layout.tacit_question_guide_popupwindow, null) ?: return
        val width = DensityUtils.dp(196f)
        val height = DensityUtils.dp(28f)
        val popupWindow = PopupWindow(tacitQuestionGuide, width, height)
        dismisser.animatedView = tacitQuestionGuide
        dismisser.popupWindow = popupWindow
        dismisser.anchorView = tacitQuestionGuide.findViewById(R.id.iv_tacit_guide_triangle)

        tacitQuestionGuide.alpha = 0f
        tacitQuestionGuide.scaleX = 0f
        tacitQuestionGuide.scaleY = 0f
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.isOutsideTouchable = false
        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        // With TOP or RIGHT gravity, the popup moves right by 20dp minus half the anchor width.
        // For example, a 48px anchor at density 2 gives 40 - 24 = 16px.
        val xoff = DensityUtils.dp(20f) - anchorView.width / 2
        // The pivot is 20dp in from the right edge, on the bottom line, so the scale-up grows out
        // from that point.
        tacitQuestionGuide.pivotX = width.toFloat() - DensityUtils.dp(20f)
        tacitQuestionGuide.pivotY = height.toFloat()
        tacitQuestionGuide.animate()?.alpha(1f)?.scaleX(1f)?.scaleY(1f)?.setDuration(1000)?.start()
        popupWindow.showAsDropDown(anchorView, xoff, 0, Gravity.TOP or Gravity.RIGHT)
        KvStore.MmkvFactory.getUserKv()?.putBoolean("key_chat_one_tacit_question_guide_key", true)
        // The dismiss task is posted on the guide view itself and runs 5000 ms after showing.
        tacitQuestionGuide.postDelayed(PopupDismissTask(dismisser, anchorView), 5000)
    }
}
