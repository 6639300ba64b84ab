/*
 * Holds a popup window, its anchor and the view to animate in public fields that callers fill
 * before calling dismissPopup. dismissPopup fades the animated view to zero alpha and zero scale
 * over 1000 ms, and only when that animation ends does it dismiss the popup and clear all three
 * fields.
 */
package app.ui.dialog

import android.animation.Animator
import android.view.View
import android.widget.PopupWindow

/**
 * 渐渐消失的逻辑实现类
 */
class PopupFadeDismisser {
    @JvmField
    var popupWindow: PopupWindow? = null
    @JvmField
    var anchorView: View? = null
    @JvmField
    var animatedView: View? = null

    /**
     * 消失逻辑的实现方法
     */
    fun dismissPopup() {
        // With no animatedView set, the whole call does nothing and the popup stays shown.
        animatedView?.animate()
            ?.alpha(0f)?.scaleX(0f)?.scaleY(0f)?.setDuration(1000)
            ?.setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    popupWindow?.dismiss()
                    // Fields are cleared after dismissal so a second call finds no animated view and
                    // does nothing.
                    popupWindow = null
                    anchorView = null
                    animatedView = null
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
    }
}
