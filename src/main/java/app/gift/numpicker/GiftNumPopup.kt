/*
 * Anchored popup window with optional dimming and a size correction after layout.
 * AnchorPopupBuilder sets the content, size, focus and touch behaviour. showAtAnchor measures the
 * content, turns gravity codes into offsets with calculateXOffset and calculateYOffset, and shows
 * the popup; showAtLocation instead pins a fixed position. One shared PopupLayoutListener is
 * registered on show. It reads the laid-out size back into popupWidth and popupHeight and, for
 * anchored popups, repositions with that size. Both dismiss and the listener itself unregister it.
 */
package app.gift.numpicker

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * 弹窗
 */
class GiftNumPopup @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        PopupWindow(mContext, attrs, defStyleAttr) {

    /**
     * Requested size, applied by build(). PopupLayoutListener overwrites both with the laid-out
     * content size, which PopupTouchListener uses for its bounds test.
     */
    var popupWidth = WindowManager.LayoutParams.WRAP_CONTENT
    var popupHeight = WindowManager.LayoutParams.WRAP_CONTENT
    /**
     * Target dim level. Below 1, showAtAnchor animates from 1 down to it and dismiss animates back
     * up.
     */
    var alpha = 1f
    var popupView: View? = null
    var outsideTouchEnabled = true
    var animStyle = -1
    var context: Context? = null

    /**
     * True after showAtLocation, false after showAtAnchor. It decides whether PopupLayoutListener
     * only records the size or also repositions the popup.
     */
    var fixedPosition = true
    var anchorView: View? = null
    /**
     * Gravity codes as documented on the offset methods; the defaults place the popup below the
     * anchor and to its left.
     */
    var verticalGravity = 2
    var horizontalGravity = 1
    var anchorX = 0
    var anchorY = 0
    /**
     * A single instance, so each add and remove call acts on the same listener.
     */
    private val layoutListener = PopupLayoutListener(this)

    init {
        this.context = mContext
    }

    fun setWindowAlpha(alpha: Float) {
        // Does nothing unless context is an Activity, because only then is there a window to
        // change.
        if (context is Activity) {
            val window = (context as Activity).window
            val lp = window!!.attributes
            lp.alpha = alpha
            window.attributes = lp
        }
    }

    /**
     * 以锚点形式显示
     */
    fun showAtAnchor(
            anchorView: View,
            vertGravity: Int,
            horizGravity: Int,
            fitInScreen: Boolean = true) {

        // Marks the popup as anchored and resets the fixed coordinates to 0, which
        // PopupLayoutListener then uses as its base when it recomputes the offsets.
        fixedPosition = false
        this.anchorView = anchorView
        anchorX = 0
        anchorY = 0
        verticalGravity = vertGravity
        horizontalGravity = horizGravity

        val contentView = contentView
        // Both the dim animation and the layout listener run only above API 23; on older versions
        // nothing repositions the popup after layout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (alpha < 1.0f) {
                val alpha = alpha
                val alphaAnimator = ValueAnimator.ofFloat(1.0f, alpha)
                alphaAnimator.addUpdateListener(AlphaInListener(this))
                alphaAnimator.duration = 360L
                alphaAnimator.start()
            }
            if (fitInScreen) {
                contentView!!.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            }
        }

        isClippingEnabled = fitInScreen
        // Measures with the current width and height: WRAP_CONTENT becomes UNSPECIFIED and any
        // other value EXACTLY, so the offsets can use a size that is known before layout.
        contentView!!.measure(makeMeasureSpec(width), makeMeasureSpec(height))
        val measuredWidth = contentView.measuredWidth
        val measuredHeight = contentView.measuredHeight

        var xPos = 0
        var yPos = 0
        // When clipping is off, offsets start from the anchor's bottom-left corner in window
        // coordinates. Otherwise they start at 0 relative to the anchor for showAsDropDown, which
        // also begins at that corner.
        if (!fitInScreen) {
            val windowPos = IntArray(2)
            anchorView.getLocationInWindow(windowPos)
            xPos = windowPos[0] + 0
            yPos = windowPos[1] + anchorView.height + 0
        }

        var finalX = calculateXOffset(anchorView, horizontalGravity, measuredWidth, xPos)
        var finalY = calculateYOffset(anchorView, vertGravity, measuredHeight, yPos)
        if (fitInScreen) {
            showAsDropDown(anchorView, finalX, finalY, Gravity.NO_GRAVITY)
        } else {
            // Goes through the override below, which marks the popup as fixed.
            showAtLocation(anchorView, Gravity.NO_GRAVITY, finalX, finalY)
        }
    }

    /**
     * 计算y位置
     * 0 居中，1 在锚点上方，2 在锚点下方，3 顶部对齐，4 底部对齐
     */
    fun calculateYOffset(view: View?, gravity: Int, measuredHeight: Int, y: Int): Int {
        // y is the anchor's bottom edge. For example, gravity 0 with anchor height 100 and popup
        // height 60 subtracts 80, which centres the popup on the anchor. Code 2 and unknown codes
        // keep the popup just below. Codes 0, 1 and 3 need a non-null view.
        var result = y
        when (gravity) {
            3 -> result -= view!!.height
            1 -> result -= measuredHeight + view!!.height
            4 -> result -= measuredHeight
            0 -> result -= view!!.height / 2 + measuredHeight / 2
            else -> { }
        }
        return result
    }

    /**
     * 取消监听回调
     */
    override fun dismiss() {
        super.dismiss()
        // The window un-dims after the popup is gone. Removing the listener stops a pending layout
        // pass from updating a dismissed popup.
        if (alpha < 1.0f) {
            val alpha = alpha
            val alphaAnimator = ValueAnimator.ofFloat(alpha, 1.0f)
            alphaAnimator.addUpdateListener(AlphaOutListener(this))
            alphaAnimator.duration = 360L
            alphaAnimator.start()
        }
        removeLayoutListener()
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        // Stores the position and parent, so the listener registered here only captures the
        // laid-out size and keeps the popup where it was placed.
        fixedPosition = true
        this.anchorView = parent
        this.anchorX = x
        this.anchorY = y
        val contentView = contentView
        contentView!!.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        super.showAtLocation(parent, gravity, x, y)
    }

    /**
     * 计算x轴位置
     * 0 居中，1 在锚点左侧，2 在锚点右侧，3 左对齐，4 右对齐
     */
    fun calculateXOffset(view: View?, gravity: Int, measuredWidth: Int, x: Int): Int {
        // x is the anchor's left edge. For example, gravity 0 with anchor width 200 and popup
        // width 120 adds 40, and gravity 4 with the same sizes subtracts 80 so the right edges
        // line up. Code 3 and unknown codes keep the left edges aligned; codes 0, 2 and 4 need a
        // non-null view.
        var result = x
        when (gravity) {
            4 -> result -= measuredWidth - view!!.width
            0 -> result += view!!.width / 2 - measuredWidth / 2
            2 -> result += view!!.width
            1 -> result -= measuredWidth
            else -> { }
        }
        return result
    }

    /**
     * 取消监听
     */
    fun removeLayoutListener() {
        val contentView = contentView
        contentView?.run {
            viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
    }

    /**
     * 创建
     */
    class AnchorPopupBuilder private constructor(context: Context, view: View) {

        private val popup = GiftNumPopup(context)

        init {
            popup.context = context
            popup.popupView = view
        }

        companion object {

            fun create(activity: Context, view: View): AnchorPopupBuilder {
                return AnchorPopupBuilder(activity, view)
            }
        }

        fun build(): GiftNumPopup {
            popup.setContentView(popup.popupView)
            popup.height = popup.popupHeight
            popup.width = popup.popupWidth
            // Without outside touches, the popup takes focus and key input so the back key
            // dismisses it, and the interceptor swallows touches outside its bounds. Otherwise a
            // transparent background makes it outside-touchable.
            if (!popup.outsideTouchEnabled) {
                popup.isFocusable = true
                popup.isOutsideTouchable = false
                popup.setBackgroundDrawable(null)
                popup.contentView!!.isFocusable = true
                popup.contentView!!.isFocusableInTouchMode = true
                popup.contentView!!.setOnKeyListener(PopupKeyListener(popup))
                popup.setTouchInterceptor(PopupTouchListener(popup))
            } else {
                popup.isFocusable = true
                popup.isOutsideTouchable = true
                popup.setBackgroundDrawable(ColorDrawable(0x00000000))
            }
            // -1 keeps the default animation.
            if (popup.animStyle != -1) {
                popup.animationStyle = popup.animStyle
            }
            return popup
        }
    }

    companion object {

        /**
         * 根据尺寸修改模式
         */
        private fun makeMeasureSpec(measureSpec: Int): Int {
            // Example: width 300 gives EXACTLY 300, while WRAP_CONTENT gives UNSPECIFIED.
            return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec),
                    if (measureSpec != WindowManager.LayoutParams.WRAP_CONTENT)
                        View.MeasureSpec.EXACTLY else View.MeasureSpec.UNSPECIFIED)
        }
    }

}
