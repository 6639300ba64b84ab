/*
 * Supplies empty pause, step and finish SVGACallback handlers, so subclasses override only what
 * they need.
 */
package app.pager.listener

import com.opensource.svgaplayer.SVGACallback

abstract class DefaultPagerListener : SVGACallback {

    override fun onPause() {
    }

    override fun onStep(currentStack: Int, percent: Double) {
    }

    override fun onFinished() {
    }
}
