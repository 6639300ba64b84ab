/*
 * Holds the views of an info card rooted at a CardView: three Lottie animation views, a nested
 * CardView with a Fresco avatar, a name text, and a ConstraintLayout with title, subtitle, time
 * and count texts. Nothing is looked up here. The constructor copies each of its twelve arguments
 * into a final field, and getRoot returns the outer CardView.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.airbnb.lottie.LottieAnimationView;

public final class CardInfoBinding implements ViewBinding {
    @NonNull
    public final CardView root;

    @NonNull
    public final LottieAnimationView lottieView;

    /**
     * This field uses the fully qualified class name but is the same LottieAnimationView type as
     * lottieView, so all three animation fields accept the same kind of view.
     */
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieIcon;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieBadge;

    @NonNull
    public final CardView avatarCard;

    @NonNull
    public final SimpleDraweeView avatarImage;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ConstraintLayout infoLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView countText;

    /**
     * The two CardView parameters come first and fifth. Swapping them compiles, and getRoot would
     * then return the inner avatar card.
     */
    public CardInfoBinding(@NonNull CardView rootView, @NonNull LottieAnimationView lottieView,
            @NonNull com.airbnb.lottie.LottieAnimationView lottieIcon,
            @NonNull com.airbnb.lottie.LottieAnimationView lottieBadge,
            @NonNull CardView avatarCard, @NonNull SimpleDraweeView avatarImage,
            @NonNull TextView nameText, @NonNull ConstraintLayout infoLayout,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull TextView timeText, @NonNull TextView countText) {
        this.root = rootView;
        this.lottieView = lottieView;
        this.lottieIcon = lottieIcon;
        this.lottieBadge = lottieBadge;
        this.avatarCard = avatarCard;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.countText = countText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
