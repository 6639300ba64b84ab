/*
 * Keeps a final reference to the PhotoActivity given at construction, so while it is registered on
 * a ViewPager it also keeps that activity reachable.
 */
package app.permission.dialog;

import androidx.viewpager.widget.ViewPager;

import com.obvovik.lanling.widget.photo.PhotoActivity;

/**
 * 大图查看页的翻页监听，各回调均为空实现
 */
public class PhotoPageListener implements ViewPager.OnPageChangeListener {
    public final PhotoActivity activity;

    public PhotoPageListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
