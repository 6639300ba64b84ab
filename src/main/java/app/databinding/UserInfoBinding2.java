/*
 * Holds the views of a user info block: a ConstraintLayout root with a UserAvatarDraweeView, a
 * gender icon, a RelativeLayout badge container, and name, age, city and bio texts. It only stores
 * what the constructor receives and returns the root from getRoot; no lookup takes place.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.view.UserAvatarDraweeView;

public final class UserInfoBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final UserAvatarDraweeView avatarView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView genderIcon;

    @NonNull
    public final RelativeLayout badgeLayout;

    @NonNull
    public final TextView ageText;

    @NonNull
    public final TextView cityText;

    @NonNull
    public final TextView bioText;

    /**
     * The four TextView parameters (nameText, ageText, cityText, bioText) are split by the icon
     * and the badge layout. A misordered call still compiles, so match the declared order.
     */
    public UserInfoBinding2(@NonNull ConstraintLayout rootView,
            @NonNull UserAvatarDraweeView avatarView, @NonNull TextView nameText,
            @NonNull ImageView genderIcon, @NonNull RelativeLayout badgeLayout,
            @NonNull TextView ageText, @NonNull TextView cityText, @NonNull TextView bioText) {
        this.root = rootView;
        this.avatarView = avatarView;
        this.nameText = nameText;
        this.genderIcon = genderIcon;
        this.badgeLayout = badgeLayout;
        this.ageText = ageText;
        this.cityText = cityText;
        this.bioText = bioText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
