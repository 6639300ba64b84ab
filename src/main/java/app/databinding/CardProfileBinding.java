/*
 * Holds the views of a profile card under a FrameLayout root. The constructor stores each view as
 * given, and getRoot returns the FrameLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class CardProfileBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final SimpleDraweeView avatarImage;

    public final SimpleDraweeView backgroundImage;

    public final ImageView badgeImage;

    public final TextView titleText;

    /**
     * A ConstraintLayout Guideline is an invisible line that other views are constrained to; it
     * draws nothing itself.
     */
    public final Guideline guideline;

    public CardProfileBinding(FrameLayout rootView,
            SimpleDraweeView avatarImage,
            SimpleDraweeView backgroundImage,
            ImageView badgeImage,
            TextView titleText,
            Guideline guideline) {
        // No null checks are made, so callers must pass views that were already found.
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.backgroundImage = backgroundImage;
        this.badgeImage = badgeImage;
        this.titleText = titleText;
        this.guideline = guideline;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
