/*
 * Handles the end and the pause of the SVGA entry riding animation. When it finishes, it hides the
 * view, clears the animating flag and starts the next pending item. When it pauses, it empties the
 * pending queue, stops the effect view and disposes the load in progress, so nothing more plays.
 */
package app.room.gift

import android.view.View
import app.family.gift.anim.GiftAnimItem
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.feature.room.controller.RoomViewController

class MountAnimationCallback(private val svgaView: SVGAImageView, private val controller: RoomViewController) : SVGACallback {

    override fun onFinished() {
        svgaView.visibility = View.GONE
        controller.mountAnimating = false
        if (controller.pendingActionQueue.isNotEmpty()) {
            val mountGift = controller.pendingActionQueue.poll() as GiftAnimItem
            controller.showEnterRidingAnim(mountGift)
        }
        // The overlay is hidden on every finish, even right after another item was started from
        // the queue.
        controller.viewBinding.overlayLayout.visibility = View.GONE
    }

    override fun onStep(frame: Int, percentage: Double) {
    }

    override fun onPause() {
        controller.pendingActionQueue.clear()
        controller.viewBinding.effectOne.visibility = View.GONE
        controller.viewBinding.effectOne.stopAnimation(controller.viewBinding.effectOne.clearsAfterStop)
        // Disposes the pending load if there is one; a null disposable is skipped.
        controller.enterRidingDisposable?.dispose()
        controller.mountAnimating = false
    }

    override fun onRepeat() {
    }
}
