/*
 * Drives the mount animation queue through SVGA playback callbacks. Finishing one animation hides
 * the view and plays the next queued mount, while a pause clears the queue and stops playback.
 * isRidingPlaying on the controller marks whether a mount is playing.
 */
package app.family.chat.listener

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.controller.FamilyViewController
import com.opensource.svgaplayer.SVGACallback

class SvgaMountCallback(val svgaView: SVGAImageView, val controller: FamilyViewController) :
    SVGACallback {
    override fun onFinished() {
        svgaView.visibility = View.GONE
        controller?.apply {
            this.isRidingPlaying = false
            // poll takes the head of ridingQueue, so mounts play in the order they were queued.
            if (ridingQueue.isNotEmpty()) {
                playMount(ridingQueue.poll())
            }
        }
        controller.activity.findViewById<ConstraintLayout>(R.id.tips_layout).visibility =
            View.GONE
    }


    override fun onPause() {
        controller?.apply {
            // Pausing drops every pending mount instead of resuming later, and disposes
            // ridingAnimDisposable.
            ridingQueue.clear()
            activity.findViewById<SVGAImageView>(R.id.svga_animation_mount).visibility =
                View.GONE
            activity.findViewById<SVGAImageView>(R.id.svga_animation_mount).stopAnimation(activity.findViewById<SVGAImageView>(R.id.svga_animation_mount).clearsAfterStop)
            ridingAnimDisposable?.dispose()
            isRidingPlaying = false
        }
    }

    override fun onStep(position: Int, progress: Double) {

    }

    override fun onRepeat() {

    }

 }
