/*
 * Lottie load listener: once the composition has loaded, it is set on the fragment's
 * stageTransformation view with a repeat count of 0, so it plays once, and playback starts. The
 * composition has to be set before playAnimation so the view has an animation to play.
 */
package app.lantaren.auction.task

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener
import com.obvovik.lanling.feature.room.fragment.auction.LantaRenAuctionFragment

class StageAnimationListener<T>(private val auctionFragment: LantaRenAuctionFragment) : LottieListener<LottieComposition> {
    override fun onResult(t: LottieComposition) {
        auctionFragment.viewBinding.stageTransformation.setComposition(t)
        auctionFragment.viewBinding.stageTransformation.setRepeatCount(0)
        auctionFragment.viewBinding.stageTransformation.playAnimation()
    }
}
