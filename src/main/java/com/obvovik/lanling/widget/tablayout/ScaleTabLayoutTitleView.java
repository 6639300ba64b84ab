/*
 * Tab title view for a pager indicator that grows and turns bold as its page is entered, and
 * shrinks and turns regular as the page is left. The color is blended between the normal and
 * selected colors by the same percent.
 */
package com.obvovik.lanling.widget.tablayout;

import android.content.Context;
import android.graphics.Typeface;

import app.display.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;


public class ScaleTabLayoutTitleView extends ColorTransitionPagerTitleView {

    /**
     * Scale of a fully unselected title; a fully selected title is at 1.
     */
    public float minScale = 0.75f;

    public ScaleTabLayoutTitleView(Context context) {
        super(context);
        int width = DensityUtils.dp2px(4.0F);
        setPadding(width, 0, width, 0);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
        // The scale is linear in the percent: with minScale 0.75 and enterPercent 0.5, it is 0.75
        // + 0.25 × 0.5 = 0.875.
        setScaleX(minScale + (1f - minScale) * enterPercent);
        setScaleY(minScale + (1f - minScale) * enterPercent);
        // Bold is set at any enter percent, not only when the page is fully reached.
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
        // This mirrors onEnter: leavePercent 0.5 gives 1 + (0.75 − 1) × 0.5 = 0.875, and
        // leavePercent 1 gives back minScale.
        setScaleX(1f + (minScale - 1f) * leavePercent);
        setScaleY(1f + (minScale - 1f) * leavePercent);
        setTypeface(Typeface.DEFAULT);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
