/*
 * Holds final references to the views of a chat input layout rooted at a ConstraintLayout: a
 * toolbar, an emoji edit text with send controls, sticker and emoji frames, rows of drawee avatars
 * and icons, a message RecyclerView, price and tip texts, and several animation views (Lottie,
 * SVGA and AnimView). There is no inflate or bind method, so whoever builds the binding must find
 * every view and pass it to the constructor in the declared order. After that the fields never
 * change.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;
import com.airbnb.lottie.LottieAnimationView;

public final class ChatInputBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LinearLayout toolbarLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final FrameLayout emojiFrame;

    @NonNull
    public final LinearLayout inputRow;

    @NonNull
    public final ConstraintLayout editLayout;

    @NonNull
    public final TextView sendText;

    /**
     * sendButton and moreButton are the only ImageButtons; sendText is a separate TextView stored
     * next to them.
     */
    @NonNull
    public final ImageButton sendButton;

    @NonNull
    public final FrameLayout stickerFrame;

    /**
     * This is an AndroidX EmojiEditText, which draws emoji through EmojiCompat; the binding sets
     * no text or listeners on it.
     */
    @NonNull
    public final EmojiEditText inputEdit;

    @NonNull
    public final TextView replyText;

    @NonNull
    public final TextView countText;

    /**
     * sendLottie uses the imported LottieAnimationView, while giftLottie and effectLottie spell
     * out the same class in full, so the three are interchangeable in type.
     */
    @NonNull
    public final LottieAnimationView sendLottie;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView giftLottie;

    /**
     * Avatars and icons do not alternate evenly in the parameter list; iconOne and iconTwo come
     * together before avatarTwo. Since SimpleDraweeView is an ImageView, a drawee passed into an
     * icon slot still compiles.
     */
    @NonNull
    public final SimpleDraweeView avatarOne;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final SimpleDraweeView avatarTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final SimpleDraweeView avatarThree;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final LinearLayout rowOne;

    @NonNull
    public final LinearLayout rowTwo;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView effectLottie;

    @NonNull
    public final ImageView closeIcon;

    /**
     * This is the only RecyclerView in the binding; no adapter or layout manager is set on it
     * here.
     */
    @NonNull
    public final RecyclerView messageList;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final LinearLayout footerRow;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView discountText;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final ImageButton moreButton;

    /**
     * effectOne and effectTwo are SVGA player views; nothing here loads or starts an animation on
     * them.
     */
    @NonNull
    public final SVGAImageView effectOne;

    @NonNull
    public final SVGAImageView effectTwo;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final ConstraintLayout overlayLayout;

    @NonNull
    public final TextView overlayText;

    @NonNull
    public final ImageView overlayIcon;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final AnimView animView;

    /**
     * Every argument is assigned to the field of the same name, with no checks. So many parameters
     * share a type (ImageView, TextView, LinearLayout, ConstraintLayout) that the compiler cannot
     * catch a misordered call, so check each argument against the declaration order above.
     */
    public ChatInputBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout toolbarLayout, @NonNull TextView titleText,
            @NonNull FrameLayout emojiFrame, @NonNull LinearLayout inputRow,
            @NonNull ConstraintLayout editLayout, @NonNull TextView sendText,
            @NonNull ImageButton sendButton, @NonNull FrameLayout stickerFrame,
            @NonNull EmojiEditText inputEdit, @NonNull TextView replyText,
            @NonNull TextView countText, @NonNull LottieAnimationView sendLottie,
            @NonNull com.airbnb.lottie.LottieAnimationView giftLottie, @NonNull SimpleDraweeView avatarOne,
            @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull SimpleDraweeView avatarTwo,
            @NonNull ImageView iconThree, @NonNull SimpleDraweeView avatarThree,
            @NonNull ImageView iconFour, @NonNull LinearLayout rowOne, @NonNull LinearLayout rowTwo,
            @NonNull com.airbnb.lottie.LottieAnimationView effectLottie, @NonNull ImageView closeIcon,
            @NonNull RecyclerView messageList, @NonNull ImageView backIcon, @NonNull TextView nameText,
            @NonNull TextView statusText, @NonNull LinearLayout footerRow, @NonNull ImageView arrowIcon,
            @NonNull TextView priceText, @NonNull TextView discountText, @NonNull TextView tipText,
            @NonNull ConstraintLayout bottomLayout, @NonNull TextView actionText,
            @NonNull ImageButton moreButton, @NonNull SVGAImageView effectOne,
            @NonNull SVGAImageView effectTwo, @NonNull ImageView badgeIcon,
            @NonNull ConstraintLayout overlayLayout, @NonNull TextView overlayText,
            @NonNull ImageView overlayIcon, @NonNull TextView subtitleText, @NonNull AnimView animView) {
        // The assignments follow the parameter list. The rootView stored here is the view getRoot
        // gives to callers for attaching to a parent or window.
        this.root = rootView;
        this.toolbarLayout = toolbarLayout;
        this.titleText = titleText;
        this.emojiFrame = emojiFrame;
        this.inputRow = inputRow;
        this.editLayout = editLayout;
        this.sendText = sendText;
        this.sendButton = sendButton;
        this.stickerFrame = stickerFrame;
        this.inputEdit = inputEdit;
        this.replyText = replyText;
        this.countText = countText;
        this.sendLottie = sendLottie;
        this.giftLottie = giftLottie;
        this.avatarOne = avatarOne;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.avatarTwo = avatarTwo;
        this.iconThree = iconThree;
        this.avatarThree = avatarThree;
        this.iconFour = iconFour;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.effectLottie = effectLottie;
        this.closeIcon = closeIcon;
        this.messageList = messageList;
        this.backIcon = backIcon;
        this.nameText = nameText;
        this.statusText = statusText;
        this.footerRow = footerRow;
        this.arrowIcon = arrowIcon;
        this.priceText = priceText;
        this.discountText = discountText;
        this.tipText = tipText;
        this.bottomLayout = bottomLayout;
        this.actionText = actionText;
        this.moreButton = moreButton;
        this.effectOne = effectOne;
        this.effectTwo = effectTwo;
        this.badgeIcon = badgeIcon;
        this.overlayLayout = overlayLayout;
        this.overlayText = overlayText;
        this.overlayIcon = overlayIcon;
        this.subtitleText = subtitleText;
        this.animView = animView;
    }

    /**
     * Returns the outer ConstraintLayout. editLayout, bottomLayout and overlayLayout are
     * ConstraintLayouts too, but they are nested and never returned here.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
