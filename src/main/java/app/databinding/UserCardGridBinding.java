/*
 * Holds the views of a row of user cards under a LinearLayout root, arranged as left, center and
 * right sets. Each set has an avatar, a badge, a decoration layout, name and age texts, a Lottie
 * voice animation, a status icon and a sub text. The sets are not symmetric: left also has three
 * stacked icons, center one top icon, and right a RecyclerView. Three plain View fields and a
 * nested ConstraintLayout sit between the center and right sets. The constructor only stores what
 * it is given, and getRoot returns the LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvovik.lanling.feature.view.DecorationLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.obvovik.lanling.view.UserAvatarDraweeView;

public final class UserCardGridBinding implements ViewBinding {
    public final LinearLayout rootView;

    /**
     * The left set alone has top, middle and bottom icons; the center set has only a top icon, and
     * the right set has none.
     */
    public final ImageView leftTopIcon;

    public final ImageView leftMiddleIcon;

    public final ImageView leftBottomIcon;

    /**
     * Each avatar field is a UserAvatarDraweeView, with a DecorationLayout kept in its own field
     * next to it.
     */
    public final UserAvatarDraweeView leftAvatar;

    public final ImageView leftBadge;

    public final DecorationLayout leftDecoration;

    public final TextView leftNameText;

    public final TextView leftAgeText;

    /**
     * Each set has its own LottieAnimationView, so animations in the three sets are started and
     * stopped separately.
     */
    public final LottieAnimationView leftVoiceAnim;

    public final ImageView leftStatusIcon;

    public final TextView leftSubText;

    public final ImageView centerTopIcon;

    public final UserAvatarDraweeView centerAvatar;

    public final ImageView centerBadge;

    public final DecorationLayout centerDecoration;

    public final TextView centerNameText;

    public final TextView centerAgeText;

    public final LottieAnimationView centerVoiceAnim;

    public final ImageView centerStatusIcon;

    public final TextView centerSubText;

    /**
     * leftGroup, centerGroup and rightGroup are typed as plain View, so only View methods such as
     * setVisibility are available without a cast.
     */
    public final View leftGroup;

    public final View centerGroup;

    public final View rightGroup;

    /**
     * A ConstraintLayout inside the LinearLayout root; getRoot does not return it.
     */
    public final ConstraintLayout contentLayout;

    public final UserAvatarDraweeView rightAvatar;

    /**
     * The right set's badge field is named rightBadgeIcon, while the other two sets use leftBadge
     * and centerBadge.
     */
    public final ImageView rightBadgeIcon;

    public final DecorationLayout rightDecoration;

    public final TextView rightNameText;

    public final TextView rightAgeText;

    public final LottieAnimationView rightVoiceAnim;

    public final ImageView rightStatusIcon;

    public final TextView rightSubText;

    /**
     * Only the right set carries a RecyclerView, which needs its own adapter before it shows
     * items.
     */
    public final RecyclerView rightList;

    /**
     * Many parameters share a type, such as the ImageView and TextView ones. A caller that swaps
     * two of the same type still compiles but fills the wrong fields, so the argument order must
     * follow the parameter list exactly.
     */
    public UserCardGridBinding(LinearLayout rootView,
            ImageView leftTopIcon,
            ImageView leftMiddleIcon,
            ImageView leftBottomIcon,
            UserAvatarDraweeView leftAvatar,
            ImageView leftBadge,
            DecorationLayout leftDecoration,
            TextView leftNameText,
            TextView leftAgeText,
            LottieAnimationView leftVoiceAnim,
            ImageView leftStatusIcon,
            TextView leftSubText,
            ImageView centerTopIcon,
            UserAvatarDraweeView centerAvatar,
            ImageView centerBadge,
            DecorationLayout centerDecoration,
            TextView centerNameText,
            TextView centerAgeText,
            LottieAnimationView centerVoiceAnim,
            ImageView centerStatusIcon,
            TextView centerSubText,
            View leftGroup,
            View centerGroup,
            View rightGroup,
            ConstraintLayout contentLayout,
            UserAvatarDraweeView rightAvatar,
            ImageView rightBadgeIcon,
            DecorationLayout rightDecoration,
            TextView rightNameText,
            TextView rightAgeText,
            LottieAnimationView rightVoiceAnim,
            ImageView rightStatusIcon,
            TextView rightSubText,
            RecyclerView rightList) {
        // Every field is assigned as passed, in parameter order, with no lookup or null checks.
        this.rootView = rootView;
        this.leftTopIcon = leftTopIcon;
        this.leftMiddleIcon = leftMiddleIcon;
        this.leftBottomIcon = leftBottomIcon;
        this.leftAvatar = leftAvatar;
        this.leftBadge = leftBadge;
        this.leftDecoration = leftDecoration;
        this.leftNameText = leftNameText;
        this.leftAgeText = leftAgeText;
        this.leftVoiceAnim = leftVoiceAnim;
        this.leftStatusIcon = leftStatusIcon;
        this.leftSubText = leftSubText;
        this.centerTopIcon = centerTopIcon;
        this.centerAvatar = centerAvatar;
        this.centerBadge = centerBadge;
        this.centerDecoration = centerDecoration;
        this.centerNameText = centerNameText;
        this.centerAgeText = centerAgeText;
        this.centerVoiceAnim = centerVoiceAnim;
        this.centerStatusIcon = centerStatusIcon;
        this.centerSubText = centerSubText;
        this.leftGroup = leftGroup;
        this.centerGroup = centerGroup;
        this.rightGroup = rightGroup;
        this.contentLayout = contentLayout;
        this.rightAvatar = rightAvatar;
        this.rightBadgeIcon = rightBadgeIcon;
        this.rightDecoration = rightDecoration;
        this.rightNameText = rightNameText;
        this.rightAgeText = rightAgeText;
        this.rightVoiceAnim = rightVoiceAnim;
        this.rightStatusIcon = rightStatusIcon;
        this.rightSubText = rightSubText;
        this.rightList = rightList;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
