/*
 * Adapter data for a ViewFlipper2: the messages to rotate and a fixed interval in milliseconds.
 */
package app.withdraw

import com.obvovik.lanling.widget.flipper.ViewFlipper2

import java.util.ArrayList

class FlipperModel : ViewFlipper2.FlipperAdapter<String?>() {
    val interval: Long = 3000L // 轮播的间隔时间
    val messages: MutableList<String?> = ArrayList() // flipper中显示的信息
}
