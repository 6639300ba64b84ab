package app.display

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.obvovik.base.app.App

object DensityUtils {
    var screenHeight = 0
        private set
    var density = 0f
        private set
    var screenWidthDp = 0
        private set
    var screenHeightDp = 0
        private set

    /**
     * Until this runs with a non-null context every field stays 0, so dpToPx returns 0.
     */
    fun initScreenMetrics(context: Context?) {
        if (context == null) return
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        density = metrics.density
        // Truncates: 1080 px at density 2.75 gives 392 dp.
        screenWidthDp = (screenWidth / density).toInt()
        screenHeightDp = (screenHeight / density).toInt()
    }

    var screenWidth = 0
        private set

    fun dpToPx(dp: Float): Int {
        // Metrics are read from the application on first use when nobody has read them yet.
        if (density == 0f) initScreenMetrics(App.getInstance().application)
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 gives 28, not 27.
        return (dp * density + 0.5f).toInt()
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun dp2px(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun dp2px(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun dp(dp: Float): Int = dpToPx(dp)

    /** Height available to a full-height bottom sheet: the screen height. */
    val contentHeight: Int
        get() = screenHeight

    /** Peek height of a bottom sheet that opens at full height: the screen height. */
    val peekHeight: Int
        get() = screenHeight

    /** Screen width in dp (0 until the metrics are read). */
    val SCREEN_WIDTH_DP: Int
        get() = screenWidthDp

    // Placed last so the fields above already hold their defaults: the metrics are read from the
    // application on first use of this object, when it is already known.
    init {
        initScreenMetrics(App.getInstance().application)
    }
}
