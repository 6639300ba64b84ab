/*
 * Activity base that makes the layout's toolbar view the support action bar, with a back
 * indicator, and sends the home button to onBackPressed. It debounces every other menu item. A
 * click within one second of the last accepted click falls back to the superclass's handling
 * instead of reaching onDebounceOptionsItemSelected.
 */
package app.base.sheet

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.bellenor.coudui.R
import app.util.ViewUtils

/**
 * 带标题栏的Activity
 */
abstract class ToolbarActivity : BaseActivity() {

    companion object {
        private const val MIN_CLICK_DELAY_TIME = 1000 //毫秒
        private val DEFAULT_HOME_AS_UP_INDICATOR_RES = R.drawable.icon_toolbar_action_back_light
    }

    private var mLastClickTime: Long = 0
    protected var mSlideBackDistance = 0f
    protected var mToolBar: Toolbar? = null


    /**
     * Reading this property has a side effect: a valid click updates mLastClickTime. Example: with
     * the last click at 5000 ms, a read at 5800 gives 800, not over 1000, so it returns true and
     * keeps the stamp; a read at 6001 returns false and stores 6001.
     */
    private val isInvalidClick: Boolean
        get() {
            val currentTime = System.currentTimeMillis()
            if (currentTime - mLastClickTime > MIN_CLICK_DELAY_TIME) {
                mLastClickTime = currentTime
                return false
            }
            return true // 无效操作
        }

    /**
     * If no view with the toolbar id is found, no action bar is set up, yet the window title is
     * still cleared.
     */
    protected fun initToolbar(homeAsUpIndicatorRes: Int = DEFAULT_HOME_AS_UP_INDICATOR_RES) {
        mToolBar = findViewById(R.id.toolbar)
        if (mToolBar != null) {
            setSupportActionBar(mToolBar)
            val actionBar = supportActionBar

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeAsUpIndicator(homeAsUpIndicatorRes)
            }
        }

        title = ""

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val res: Boolean
        when (item.itemId) {
            // Home is not debounced.
            android.R.id.home -> {
                onBackPressed()
                res = true
            }
            else -> res = if (isInvalidClick) {
                super.onOptionsItemSelected(item)
            } else {
                onDebounceOptionsItemSelected(item)
            }
        }
        return res
    }

    protected fun setToolbarNavigationIcon(resId: Int) {
        mToolBar?.setNavigationIcon(resId)
    }

    /**
     * 设置阴影高度为0表示没有阴影
     */
    protected fun setToolbarElevation(elevation: Int) {
        supportActionBar?.elevation = ViewUtils.dpToPx(elevation).toFloat()
    }

    /**
     * 没有防抖动按钮菜单点击回调
     *
     * @param item The menu item that was selected.
     *
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     */
    protected open fun onDebounceOptionsItemSelected(item: MenuItem): Boolean {
        // By default an accepted click gets the same superclass handling as a click rejected by
        // the debounce.
        return super.onOptionsItemSelected(item)
    }
}
