/*
 * ViewPager whose swipe paging can be switched off and whose single-argument setCurrentItem uses a
 * stored smooth-scroll choice. pagingEnabled starts false, so swiping does nothing until
 * setPagingEnabled(true) is called.
 */
package com.obvovik.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

// 可禁用滑动翻页，并可设置切换页面时是否平滑滚动的 ViewPager
public class ViewPagerCompat extends ViewPager {

    public boolean pagingEnabled = false;
    public boolean smoothScroll = true;

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When paging is disabled the short-circuit keeps the event from ever reaching ViewPager,
        // so the pager neither intercepts nor scrolls.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public void setCurrentItem(int item) {
        // Routes the one-argument form through smoothScroll, which starts true;
        // setSmoothScroll(false) makes page changes jump.
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item, boolean smooth) {
        super.setCurrentItem(item, smooth);
    }

    public void setSmoothScroll(boolean smooth) {
        smoothScroll = smooth;
    }

}
