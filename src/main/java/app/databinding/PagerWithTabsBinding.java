/*
 * Holds a ViewPager, a MagicIndicator named tabIndicator, two images and two dividers, all under a
 * LinearLayout root. The constructor only stores each argument in the matching final field;
 * nothing here connects tabIndicator to pager, and getRoot returns the LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class PagerWithTabsBinding implements ViewBinding {
  public final LinearLayout root;
  public final ImageView imageOne;
  public final View divider;
  public final ImageView imageTwo;
  public final ViewPager pager;
  public final MagicIndicator tabIndicator;
  public final View bottomDivider;

  public PagerWithTabsBinding(LinearLayout root, ImageView imageOne,
      View divider, ImageView imageTwo, ViewPager pager,
      MagicIndicator tabIndicator, View bottomDivider) {
    this.root = root;
    this.imageOne = imageOne;
    this.divider = divider;
    this.imageTwo = imageTwo;
    this.pager = pager;
    this.tabIndicator = tabIndicator;
    this.bottomDivider = bottomDivider;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
