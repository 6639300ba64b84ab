/*
 * Detects the soft keyboard showing and hiding by watching the visible window height of an
 * activity's content view. The constructor registers a global layout listener on
 * android.R.id.content, plus a lifecycle observer that removes both on ON_DESTROY, so callers need
 * no cleanup call. On each layout pass the usable height is measured. The first measurement
 * becomes the baseline, and each later change goes to changeBlock as shrunk-or-grew plus the pixel
 * difference, after which the new height becomes the baseline.
 */
package com.obvovik.lanling.util

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.util.ViewUtils
import cn.dreamtobe.kpswitch.util.ViewUtil
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import cn.dreamtobe.kpswitch.util.StatusBarHeightUtil

class KeyboardChangeListener(val activity: FragmentActivity, val changeBlock: (isOnKeyBoardShow: Boolean, keyboardHeight: Int) -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Read once at construction; it fixes which height formula onGlobalLayout uses for the
     * listener's whole lifetime.
     */
    val translucent: Boolean = ViewUtil.isTranslucentStatus(activity)
    /**
     * Last measured usable height; 0 means there is no baseline yet, so the first layout only
     * records the height and reports nothing.
     */
    var lastHeight: Int = 0
    val contentView: ViewGroup
    val userRootView: View?
    var fullScreen = false
    val parentView: View
    val screenHeight: Int
    val statusBarHeight: Int

    init {
        contentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    contentView.viewTreeObserver.removeOnGlobalLayoutListener(this@KeyboardChangeListener)
                    // 移除生命周期观察者
                    val lifecycle = activity.lifecycle as LifecycleRegistry
                    lifecycle.removeObserver(this)
                }
            }

        })
        // First child of the content view, or null if there is none yet; because it is a val, a
        // null here makes the non-translucent branch return -1 on every layout.
        userRootView = contentView.getChildAt(0)
        parentView = contentView.parent as View
        screenHeight = ViewUtils.getScreenHeight(contentView.context)
        statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(contentView.context)
    }

    /**
     * 计算view可视高度
     */
    override fun onGlobalLayout() {
        val visibleDisplayRect = Rect()
        val usableHeightNow = when (translucent) {
            /**
             *
             * 透明状态栏，获取的是 整个屏幕的高度 = 最下面导航栏的上部 - 当前decorView最上面
             */
            true -> {
                parentView.getWindowVisibleDisplayFrame(visibleDisplayRect)
                val usableHeightNow = visibleDisplayRect.bottom - visibleDisplayRect.top
                // fullScreen latches to true once a measurement equals the screen height and is
                // never reset; after that the status bar height is no longer added.
                if (!fullScreen) {
                    fullScreen = (usableHeightNow == screenHeight)
                }
                if (fullScreen) {
                    usableHeightNow
                } else {
                    //获取的是 整个屏幕的高度 = 最下面导航栏的上部 - 当前decorView最上面
                    visibleDisplayRect.bottom - visibleDisplayRect.top + statusBarHeight
                }
            }

            false -> {
                val userRootView = userRootView
                if (userRootView != null) {
                    //只获取存在的屏幕的大小  即（最下面导航栏的上部 - 当前decorView 存在的最上面）
                    userRootView.getWindowVisibleDisplayFrame(visibleDisplayRect)
                    visibleDisplayRect.bottom - visibleDisplayRect.top
                } else {
                    Log.w("KeyBordUtil", "user root view not ready so ignore global layout changed!")
                    -1
                }
            }
        }

        if (lastHeight == 0) {
            lastHeight = usableHeightNow
            return
        }
        if (usableHeightNow == -1) {
            return
        }

        if (usableHeightNow == lastHeight) {
            return
        }

        // Example: from a baseline of 2200, opening the keyboard drops the height to 1300, giving
        // changeBlock(true, 900); closing it restores 2200 and gives changeBlock(false, 900).
        changeBlock(usableHeightNow < lastHeight, Math.abs(usableHeightNow - lastHeight))
        lastHeight = usableHeightNow
    }
}
