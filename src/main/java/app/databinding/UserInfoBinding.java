/*
 * Holds the views of a user info block under a FrameLayout root: an avatar, a gender icon, a
 * LinearLayout and several text views for name, sex and age, bio, location, distance and status.
 * The constructor only stores them, and getRoot returns the FrameLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.view.UserAvatarDraweeView;
import com.obvovik.lanling.view.text.UserNameTextView;
import com.obvovik.lanling.widget.UserSexAgeTextView;

public final class UserInfoBinding implements ViewBinding {
    public final FrameLayout rootView;

    /**
     * UserAvatarDraweeView, UserNameTextView and UserSexAgeTextView are app view classes, kept
     * here with their exact types so that their own methods can be called without a cast.
     */
    public final UserAvatarDraweeView avatarView;

    public final ImageView genderIcon;

    /**
     * A LinearLayout nested inside the FrameLayout root; it is not the view that getRoot returns.
     */
    public final LinearLayout infoLayout;

    public final UserNameTextView nameText;

    public final UserSexAgeTextView sexAgeText;

    public final TextView bioText;

    public final TextView locationText;

    public final TextView distanceText;

    public final TextView statusText;

    public UserInfoBinding(FrameLayout rootView,
            UserAvatarDraweeView avatarView,
            ImageView genderIcon,
            LinearLayout infoLayout,
            UserNameTextView nameText,
            UserSexAgeTextView sexAgeText,
            TextView bioText,
            TextView locationText,
            TextView distanceText,
            TextView statusText) {
        // Fields are assigned as given; nothing is looked up, cast or checked.
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.genderIcon = genderIcon;
        this.infoLayout = infoLayout;
        this.nameText = nameText;
        this.sexAgeText = sexAgeText;
        this.bioText = bioText;
        this.locationText = locationText;
        this.distanceText = distanceText;
        this.statusText = statusText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
