/*
 * Holds the views of one stream item in a FrameLayout root: a ShapeableImageView, a close button,
 * an emoji name, a LottieAnimationView and count, time and status texts. The constructor is its
 * only source and stores each argument unchecked in a final field; getRoot returns the
 * FrameLayout. The animation field holds only the view, so playback is started or stopped on that
 * view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.airbnb.lottie.LottieAnimationView;

public final class StreamItemBinding implements ViewBinding {
  public final FrameLayout root;
  public final ShapeableImageView image;
  public final ImageButton closeButton;
  public final EmojiTextView nameText;
  public final LottieAnimationView animation;
  public final TextView countText;
  public final TextView timeText;
  public final TextView statusText;

  public StreamItemBinding(FrameLayout root, ShapeableImageView image,
      ImageButton closeButton, EmojiTextView nameText,
      LottieAnimationView animation, TextView countText,
      TextView timeText, TextView statusText) {
    this.root = root;
    this.image = image;
    this.closeButton = closeButton;
    this.nameText = nameText;
    this.animation = animation;
    this.countText = countText;
    this.timeText = timeText;
    this.statusText = statusText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
