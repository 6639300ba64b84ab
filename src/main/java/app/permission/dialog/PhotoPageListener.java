package app.permission.dialog;

import androidx.viewpager.widget.ViewPager;

import com.obvovik.lanling.widget.photo.PhotoActivity;

/**
 * 大图查看页的翻页监听，各回调均为空实现
 */
public class PhotoPageListener implements ViewPager.OnPageChangeListener {
    /**
     * Held but never read here, since every paging callback below is empty.
     */
    public final PhotoActivity activity;

    public PhotoPageListener(PhotoActivity p) {
        activity = p;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
