/*
 * Fades a view from fully transparent to fully opaque over 500 ms, holding the start alpha before
 * the run and the end alpha after it.
 */
package com.alibaba.security.biometrics.build;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class FadeAnimations {
    public static void fadeIn(final View view, final Animation.AnimationListener listener) {
        final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setFillBefore(true);
        anim.setFillAfter(true);
        anim.setDuration(500L);
        anim.setAnimationListener(listener);
        view.startAnimation(anim);
    }

    /**
     * Runs the same fade with a FadeAnimationListener made for the view; any exception while
     * building or starting it is swallowed, so failures stay silent.
     */
    public static void fadeInWithDefaults(final View view) {
        try {
            final FadeAnimationListener listener = new FadeAnimationListener(view);
            final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setFillBefore(true);
            anim.setFillAfter(true);
            anim.setDuration(500L);
            anim.setAnimationListener(listener);
            view.startAnimation(anim);
        } catch (final Throwable e) {
        }
    }
}
