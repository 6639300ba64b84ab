/*
 * Holds the views of a live badge: two Lottie animation views, an icon, a Fresco avatar and two
 * text labels under a ConstraintLayout root. The constructor only stores them, and getRoot returns
 * the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.airbnb.lottie.LottieAnimationView;

public final class LiveBadgeBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * One of two separate LottieAnimationView fields; animationView and effectAnim are distinct
     * views and are played independently.
     */
    public final LottieAnimationView animationView;

    public final ImageView iconImage;

    /**
     * SimpleDraweeView is Fresco's image view, which loads its image from a URI.
     */
    public final SimpleDraweeView avatarImage;

    public final TextView titleText;

    public final TextView subtitleText;

    public final LottieAnimationView effectAnim;

    public LiveBadgeBinding(ConstraintLayout rootView,
            LottieAnimationView animationView,
            ImageView iconImage,
            SimpleDraweeView avatarImage,
            TextView titleText,
            TextView subtitleText,
            LottieAnimationView effectAnim) {
        // Fields are assigned as given, with no lookup or validation.
        this.rootView = rootView;
        this.animationView = animationView;
        this.iconImage = iconImage;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.effectAnim = effectAnim;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
