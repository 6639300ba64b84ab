/*
 * Binds a title, a MagicIndicator tab strip and a ViewPager under a ConstraintLayout root, which
 * getRoot returns.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class TabPagerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView titleText;

    public final MagicIndicator tabIndicator;

    /**
     * This is the older androidx.viewpager ViewPager, not ViewPager2, so it is driven by a
     * PagerAdapter.
     */
    public final ViewPager viewPager;

    public TabPagerBinding(ConstraintLayout rootView,
            TextView titleText,
            MagicIndicator tabIndicator,
            ViewPager viewPager) {
        // Stores the views as passed, with no checks.
        this.rootView = rootView;
        this.titleText = titleText;
        this.tabIndicator = tabIndicator;
        this.viewPager = viewPager;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
