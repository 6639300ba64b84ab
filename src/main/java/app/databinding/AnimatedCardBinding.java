/*
 * Holds final references to the views of one card layout: a ConstraintLayout root, a Lottie
 * animation view, a Fresco SimpleDraweeView avatar and five text views. The class has no inflate
 * or bind method, so the caller must look each view up and pass it to the constructor. After that
 * the fields never change, and getRoot hands back the ConstraintLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.airbnb.lottie.LottieAnimationView;

public final class AnimatedCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LottieAnimationView lottieView;

    @NonNull
    public final SimpleDraweeView avatarImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView tagText;

    public AnimatedCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView lottieView, @NonNull SimpleDraweeView avatarImage,
            @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView descText,
            @NonNull TextView timeText, @NonNull TextView tagText) {
        this.root = rootView;
        this.lottieView = lottieView;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descText = descText;
        this.timeText = timeText;
        this.tagText = tagText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
