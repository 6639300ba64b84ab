/*
 * Holds the views of a user row inside a ConstraintLayout root: an avatar, a badge image, a
 * UserNameTextView, a sub text, a time text and two effect views, one LottieAnimationView and one
 * SVGAImageView. The constructor stores each argument unchecked in its final field, and getRoot
 * returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.opensource.svgaplayer.SVGAImageView;
import com.obvovik.lanling.view.UserAvatarDraweeView;
import com.obvovik.lanling.view.text.UserNameTextView;

public final class UserBadgeBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final UserAvatarDraweeView avatar;
  public final TextView subText;
  public final AppCompatImageView badge;
  public final UserNameTextView userName;
  public final TextView timeText;
  /**
   * lottieEffect and svgaEffect are two separate views, each driven through its own library's API.
   */
  public final LottieAnimationView lottieEffect;
  public final SVGAImageView svgaEffect;

  public UserBadgeBinding(ConstraintLayout root, UserAvatarDraweeView avatar,
      TextView subText, AppCompatImageView badge,
      UserNameTextView userName, TextView timeText,
      LottieAnimationView lottieEffect, SVGAImageView svgaEffect) {
    this.root = root;
    this.avatar = avatar;
    this.subText = subText;
    this.badge = badge;
    this.userName = userName;
    this.timeText = timeText;
    this.lottieEffect = lottieEffect;
    this.svgaEffect = svgaEffect;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
