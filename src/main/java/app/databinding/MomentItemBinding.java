/*
 * Builds the binding for a moment list item by inflating the moment_item layout and looking up
 * each child by id in a fixed order. It then passes the views, together with two nested bindings,
 * to the constructor. All lookups sit in one labelled block: missingId is set to a name just
 * before each lookup. Any null result breaks out of the block to a single throw that reports that
 * name. Only the path that finds every view reaches the return, so inflate never builds a binding
 * with a missing view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obvovik.lanling.feature.view.DecorationLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.obvovik.lanling.view.UserAvatarDraweeView;
import com.obvovik.lanling.view.text.UserNameTextView;
import com.obvovik.lanling.widget.UserSexAgeTextView;
import com.obvovik.lanling.widget.momentgrid.MomentGridLayoutView;
import com.bellenor.coudui.R;

/**
 * Holds every view of a moment list item, including two nested bindings for the sollatix button and
 * the verify label.
 */
public final class MomentItemBinding implements ViewBinding {
    /**
     * Root of moment_item; inflate casts the inflated root to ConstraintLayout before building the
     * binding.
     */
    public final ConstraintLayout rootView;

    /**
     * Nested binding over the sollatix_button view. When built by inflate, its root and its label
     * are the same view.
     */
    public final SollatixButtonBinding sollatixButtonBinding;

    public final ImageButton actionButton;

    public final TextView addressText;

    public final UserSexAgeTextView ageText;

    public final UserAvatarDraweeView avatarView;

    public final DecorationLayout avatarDecoration;

    public final TextView commentText;

    public final EmojiTextView feedContent;

    public final FrameLayout tagLayout;

    public final TextView likeText;

    public final MomentGridLayoutView momentImages;

    public final UserNameTextView nameText;

    public final TextView tagText;

    public final RecyclerView topicList;

    public final ImageView userLabelIcon;

    /**
     * Nested binding built by VerifyBinding.bind over the view with id verify.
     */
    public final VerifyBinding verifyBinding;

    public final SimpleDraweeView vipBadge;

    /**
     * Looked up by the id voice_room_anim, while missing-view messages call it lantaRenAnim.
     */
    public final LottieAnimationView lantaRenAnim;

    /**
     * Parameters follow the field order, and inflate passes the views in this same order, so
     * adding a view means changing both places.
     */
    public MomentItemBinding(ConstraintLayout rootView,
            SollatixButtonBinding sollatixButtonBinding,
            ImageButton actionButton,
            TextView addressText,
            UserSexAgeTextView ageText,
            UserAvatarDraweeView avatarView,
            DecorationLayout avatarDecoration,
            TextView commentText,
            EmojiTextView feedContent,
            FrameLayout tagLayout,
            TextView likeText,
            MomentGridLayoutView momentImages,
            UserNameTextView nameText,
            TextView tagText,
            RecyclerView topicList,
            ImageView userLabelIcon,
            VerifyBinding verifyBinding,
            SimpleDraweeView vipBadge,
            LottieAnimationView lantaRenAnim) {
        this.rootView = rootView;
        this.sollatixButtonBinding = sollatixButtonBinding;
        this.actionButton = actionButton;
        this.addressText = addressText;
        this.ageText = ageText;
        this.avatarView = avatarView;
        this.avatarDecoration = avatarDecoration;
        this.commentText = commentText;
        this.feedContent = feedContent;
        this.tagLayout = tagLayout;
        this.likeText = likeText;
        this.momentImages = momentImages;
        this.nameText = nameText;
        this.tagText = tagText;
        this.topicList = topicList;
        this.userLabelIcon = userLabelIcon;
        this.verifyBinding = verifyBinding;
        this.vipBadge = vipBadge;
        this.lantaRenAnim = lantaRenAnim;
    }

    @Override
    public View getRoot() {
        // Returns the moment_item root, which is the view added to the parent when attachToParent
        // is true.
        return rootView;
    }

    public static MomentItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false, so the parent only supplies LayoutParams and the returned
        // root is the layout's own root.
        View rootView = inflater.inflate(R.layout.moment_item, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true. The root is attached before any
            // lookup runs, so a missing view throws after the root is already in the parent.
            parent.addView(rootView);
        }
        // Holds the name reported if a lookup fails; every break below leaves it at the name
        // assigned just before that lookup.
        String missingId;
        // Labelled block: break missingId jumps to the throw after it, and only the return inside
        // can leave the method normally.
        missingId: {
            View sollatixButton;
            missingId = "sollatixButton";
            sollatixButton = rootView.findViewById(R.id.sollatix_button);
            // A missing sollatix_button view skips the whole block, so missingId still reads
            // "sollatixButton" at the throw.
            if (sollatixButton != null) {
                // findViewById on a view whose own id matches returns that view, so this yields
                // sollatixButton itself and is non-null here.
                TextView sollatixButtonLabel = (TextView) sollatixButton.findViewById(R.id.sollatix_button);
                if (sollatixButtonLabel == null) {
                    break missingId;
                }
                // The cast assumes the sollatix_button view is a TextView; any other type throws
                // ClassCastException here.
                SollatixButtonBinding sollatixButtonBinding = new SollatixButtonBinding((TextView) sollatixButton, sollatixButtonLabel);

                ImageButton actionButton;
                // From here each step follows the same pattern: set missingId, look up, and break
                // on null. The order decides which name is reported when several views are
                // missing; for example, with both action and address absent, the message names
                // action.
                missingId = "action";
                actionButton = rootView.findViewById(R.id.action);
                if (actionButton == null) {
                    break missingId;
                }

                TextView addressText;
                missingId = "address";
                addressText = rootView.findViewById(R.id.address);
                if (addressText == null) {
                    break missingId;
                }

                UserSexAgeTextView ageText;
                missingId = "age";
                // Each lookup result is typed by its local variable, so a view of another class at
                // this id throws ClassCastException rather than taking the break.
                ageText = rootView.findViewById(R.id.age);
                if (ageText == null) {
                    break missingId;
                }

                UserAvatarDraweeView avatarView;
                missingId = "avatar";
                avatarView = rootView.findViewById(R.id.avatar);
                if (avatarView == null) {
                    break missingId;
                }

                DecorationLayout avatarDecoration;
                missingId = "avatarDecoration";
                avatarDecoration = rootView.findViewById(R.id.avatar_decoration);
                if (avatarDecoration == null) {
                    break missingId;
                }

                TextView commentText;
                missingId = "comment";
                commentText = rootView.findViewById(R.id.comment);
                if (commentText == null) {
                    break missingId;
                }

                EmojiTextView feedContent;
                missingId = "feedContent";
                feedContent = rootView.findViewById(R.id.feed_content);
                if (feedContent == null) {
                    break missingId;
                }

                FrameLayout tagLayout;
                // Reported names are plain strings, not resource names: flTag here, and
                // topicRecyclerView below for the topic_recycler_view id.
                missingId = "flTag";
                tagLayout = rootView.findViewById(R.id.flTag);
                if (tagLayout == null) {
                    break missingId;
                }

                TextView likeText;
                missingId = "like";
                likeText = rootView.findViewById(R.id.like);
                if (likeText == null) {
                    break missingId;
                }

                MomentGridLayoutView momentImages;
                missingId = "momentImages";
                momentImages = rootView.findViewById(R.id.moment_images);
                if (momentImages == null) {
                    break missingId;
                }

                UserNameTextView nameText;
                missingId = "name";
                nameText = rootView.findViewById(R.id.name);
                if (nameText == null) {
                    break missingId;
                }

                TextView tagText;
                missingId = "tag";
                tagText = rootView.findViewById(R.id.tag);
                if (tagText == null) {
                    break missingId;
                }

                RecyclerView topicList;
                missingId = "topicRecyclerView";
                topicList = rootView.findViewById(R.id.topic_recycler_view);
                if (topicList == null) {
                    break missingId;
                }

                ImageView userLabelIcon;
                missingId = "userIvLabel";
                userLabelIcon = rootView.findViewById(R.id.user_iv_label);
                if (userLabelIcon == null) {
                    break missingId;
                }

                View verify;
                missingId = "verify";
                verify = rootView.findViewById(R.id.verify);
                if (verify == null) {
                    break missingId;
                }
                // verify was found by R.id.verify, so VerifyBinding.bind finds that same view in
                // its own lookup. bind still casts verify to TextView, so any other view type
                // throws ClassCastException there.
                VerifyBinding verifyBinding = VerifyBinding.bind(verify);

                SimpleDraweeView vipBadge;
                missingId = "vip";
                vipBadge = rootView.findViewById(R.id.vip);
                if (vipBadge == null) {
                    break missingId;
                }

                LottieAnimationView lantaRenAnim;
                missingId = "lantaRenAnim";
                // The id looked up is voice_room_anim while missingId reads lantaRenAnim, so a
                // failure here names lantaRenAnim.
                lantaRenAnim = rootView.findViewById(R.id.voice_room_anim);
                if (lantaRenAnim == null) {
                    break missingId;
                }

                // Reached only after every lookup above succeeded. The cast needs the root of
                // moment_item to be a ConstraintLayout.
                return new MomentItemBinding((ConstraintLayout) rootView, sollatixButtonBinding,
                        actionButton, addressText, ageText, avatarView, avatarDecoration,
                        commentText, feedContent, tagLayout, likeText, momentImages, nameText,
                        tagText, topicList, userLabelIcon, verifyBinding, vipBadge, lantaRenAnim);
            }
        }
        // String.concat builds the message; for example, a null avatar lookup yields "Missing
        // required view with ID: avatar".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
