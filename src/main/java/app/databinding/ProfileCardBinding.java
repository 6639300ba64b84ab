/*
 * Holds the views of a profile card: a LinearLayout root with a ConstraintLayout info block, a
 * Fresco avatar, name, title, subtitle and time texts, and a divider. The divider is the only
 * member marked @Nullable, so code that uses it must check it for null first.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ProfileCardBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ConstraintLayout infoLayout;

    @NonNull
    public final SimpleDraweeView avatarImage;

    @NonNull
    public final TextView nameText;

    /**
     * The constructor stores a null divider as it is.
     */
    @Nullable
    public final View dividerView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView timeText;

    /**
     * dividerView sits fifth, between nameText and titleText. Any View subtype fits that slot, so
     * a text view passed there would still compile.
     */
    public ProfileCardBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout infoLayout, @NonNull SimpleDraweeView avatarImage,
            @NonNull TextView nameText, @Nullable View dividerView, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView timeText) {
        this.root = rootView;
        this.infoLayout = infoLayout;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.dividerView = dividerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
