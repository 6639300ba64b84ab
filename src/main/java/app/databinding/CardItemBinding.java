/*
 * Gives typed access to the views of a card item: a constraint layout root holding an avatar
 * image, a title and a subtitle text view, a Lottie animation view and an icon. The constructor
 * only stores the views it is given, and getRoot returns the layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.airbnb.lottie.LottieAnimationView;

public final class CardItemBinding implements ViewBinding {

  public final ConstraintLayout layout;

  public final SimpleDraweeView avatar;

  public final EmojiTextView title;

  public final LottieAnimationView animation;

  public final EmojiTextView subtitle;

  public final ImageView icon;

  public CardItemBinding(ConstraintLayout layout,
      SimpleDraweeView avatar, EmojiTextView title,
      LottieAnimationView animation, EmojiTextView subtitle,
      ImageView icon) {
    this.layout = layout;
    this.avatar = avatar;
    this.title = title;
    this.animation = animation;
    this.subtitle = subtitle;
    this.icon = icon;
  }

  @Override
  public View getRoot() {
    return layout;
  }

}
