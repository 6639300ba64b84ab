/*
 * Holds the views of a live-room card in a ConstraintLayout root. These include a header text,
 * five SimpleDraweeView images, frames, panels, icons, two CircleImageView images, a
 * MagicIndicator, a ViewPager, two MarqueeTextView lines and several texts. The class declares no
 * bind or inflate, so an instance exists only through its constructor, which stores each of its 33
 * arguments in the same-named final field. The references never change afterward, and getRoot
 * always returns the root ConstraintLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.faceunity.nama.ui.CircleImageView;
import com.obvovik.lanling.widget.textview.MarqueeTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class LiveRoomCardBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final AppCompatTextView headerText;
  /**
   * The five SimpleDraweeView fields share one type, so only argument position decides which image
   * lands in imageOne through imageFive; passing two of them swapped still type-checks.
   */
  public final SimpleDraweeView imageOne;
  public final SimpleDraweeView imageTwo;
  public final SimpleDraweeView imageThree;
  public final SimpleDraweeView imageFour;
  public final SimpleDraweeView imageFive;
  public final FrameLayout frameOne;
  public final LinearLayout layoutOne;
  public final TextView textOne;
  public final FrameLayout frameTwo;
  public final FrameLayout frameThree;
  /**
   * panelOne, panelTwo and panelThree are ConstraintLayouts like root, so the same rule holds: a
   * panel passed in root's place is accepted, and getRoot would then return that panel.
   */
  public final ConstraintLayout panelOne;
  public final ConstraintLayout panelTwo;
  public final AppCompatTextView labelText;
  public final ImageView iconOne;
  public final CircleImageView circleImageOne;
  public final CircleImageView circleImageTwo;
  public final ImageView iconTwo;
  public final AppCompatImageView iconThree;
  public final ImageView iconFour;
  public final ConstraintLayout panelThree;
  public final LinearLayout layoutTwo;
  public final Button button;
  /**
   * Nothing in this class links indicator to pager; the two are only stored side by side.
   */
  public final MagicIndicator indicator;
  public final TextView textTwo;
  public final MarqueeTextView marqueeOne;
  public final MarqueeTextView marqueeTwo;
  public final AppCompatTextView countText;
  public final TextView textThree;
  public final TextView textFour;
  /**
   * A plain View with no narrower type, so only View methods are available on it without a cast.
   */
  public final View view;
  public final ViewPager pager;

  /**
   * Stores the arguments exactly as given, with no null checks; a field whose view was not
   * supplied stays null for the binding's life.
   */
  public LiveRoomCardBinding(ConstraintLayout root, AppCompatTextView headerText,
      SimpleDraweeView imageOne, SimpleDraweeView imageTwo, SimpleDraweeView imageThree,
      SimpleDraweeView imageFour, SimpleDraweeView imageFive, FrameLayout frameOne,
      LinearLayout layoutOne, TextView textOne, FrameLayout frameTwo, FrameLayout frameThree,
      ConstraintLayout panelOne, ConstraintLayout panelTwo, AppCompatTextView labelText,
      ImageView iconOne, CircleImageView circleImageOne, CircleImageView circleImageTwo,
      ImageView iconTwo, AppCompatImageView iconThree, ImageView iconFour,
      ConstraintLayout panelThree, LinearLayout layoutTwo, Button button,
      MagicIndicator indicator, TextView textTwo, MarqueeTextView marqueeOne,
      MarqueeTextView marqueeTwo, AppCompatTextView countText, TextView textThree,
      TextView textFour, View view, ViewPager pager) {
    this.root = root;
    this.headerText = headerText;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.frameOne = frameOne;
    this.layoutOne = layoutOne;
    this.textOne = textOne;
    this.frameTwo = frameTwo;
    this.frameThree = frameThree;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.labelText = labelText;
    this.iconOne = iconOne;
    this.circleImageOne = circleImageOne;
    this.circleImageTwo = circleImageTwo;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.panelThree = panelThree;
    this.layoutTwo = layoutTwo;
    this.button = button;
    this.indicator = indicator;
    this.textTwo = textTwo;
    this.marqueeOne = marqueeOne;
    this.marqueeTwo = marqueeTwo;
    this.countText = countText;
    this.textThree = textThree;
    this.textFour = textFour;
    this.view = view;
    this.pager = pager;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
