package app.pager.listener

import app.anim.player.AnimationCallback

/**
 * Empty defaults so subclasses override only the callbacks they need.
 */
abstract class DefaultPagerListener : AnimationCallback {

    override fun onPause() {
    }

    override fun onProgress(currentStack: Int, percent: Double) {
    }

    override fun onFinished() {
    }
}
