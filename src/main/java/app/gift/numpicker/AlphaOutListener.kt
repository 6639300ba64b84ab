package app.gift.numpicker

import android.animation.ValueAnimator

/** While the popup closes, brings the activity window's alpha back along the animated value. */
class AlphaOutListener(private val popup: GiftNumPopup) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        popup.setWindowAlpha(animation.animatedValue as Float)
    }
}
