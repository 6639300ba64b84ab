// Stand-in for FloatWindow (com.yhao.floatwindow, JitPack-only, not served): an app-wide
// floating view in its own window (an overlay window added through WindowManager); windows are
// kept by tag.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class FloatWindow {
    private static final String DEFAULT_TAG = "default_float_window_tag";
    private static final Map<String, IFloatWindow> mFloatWindowMap = new HashMap<>();

    public static IFloatWindow get() {
        return get(DEFAULT_TAG);
    }

    public static IFloatWindow get(String tag) {
        return mFloatWindowMap.get(tag);
    }

    public static B with(Context applicationContext) {
        return new B(applicationContext);
    }

    public static void destroy() {
        destroy(DEFAULT_TAG);
    }

    public static void destroy(String tag) {
        IFloatWindow window = mFloatWindowMap.remove(tag);
        if (window != null) window.dismiss();
    }

    public static class B {
        Context mApplicationContext;
        View mView;
        int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        int xOffset;
        int yOffset;
        int mMoveType = MoveType.slide;
        int mSlideLeftMargin;
        int mSlideRightMargin;
        long mDuration = 300;
        TimeInterpolator mInterpolator;
        boolean mDesktopShow;
        String mTag = DEFAULT_TAG;
        PermissionListener mPermissionListener;
        ViewStateListener mViewStateListener;

        B(Context applicationContext) {
            mApplicationContext = applicationContext;
        }

        public B setView(View view) {
            mView = view;
            return this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return this;
        }

        public B setHeight(int height) {
            mHeight = height;
            return this;
        }

        public B setX(int x) {
            xOffset = x;
            return this;
        }

        public B setY(int y) {
            yOffset = y;
            return this;
        }

        /** x as a ratio of the screen's width or height (Screen.width / Screen.height). */
        public B setX(int screenType, float ratio) {
            xOffset = (int) (side(screenType) * ratio);
            return this;
        }

        public B setY(int screenType, float ratio) {
            yOffset = (int) (side(screenType) * ratio);
            return this;
        }

        private int side(int screenType) {
            android.util.DisplayMetrics dm = mApplicationContext.getResources().getDisplayMetrics();
            return screenType == Screen.width ? dm.widthPixels : dm.heightPixels;
        }

        public B setMoveType(int moveType) {
            return setMoveType(moveType, 0, 0);
        }

        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            mMoveType = moveType;
            mSlideLeftMargin = slideLeftMargin;
            mSlideRightMargin = slideRightMargin;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            mDuration = duration;
            mInterpolator = interpolator;
            return this;
        }

        public B setTag(String tag) {
            mTag = tag;
            return this;
        }

        public B setDesktopShow(boolean show) {
            mDesktopShow = show;
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            mPermissionListener = listener;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            mViewStateListener = listener;
            return this;
        }

        public void build() {
            if (mFloatWindowMap.containsKey(mTag)) {
                throw new IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
            }
            if (mView == null) throw new IllegalArgumentException("View has not been set!");
            mFloatWindowMap.put(mTag, new Impl(this));
        }
    }

    static class Impl extends IFloatWindow {
        private final B mB;
        private final WindowManager mWindowManager;
        private final WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        private boolean mShowing;

        Impl(B b) {
            mB = b;
            mWindowManager = (WindowManager) b.mApplicationContext.getSystemService(Context.WINDOW_SERVICE);
            mLayoutParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            mLayoutParams.format = PixelFormat.RGBA_8888;
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mLayoutParams.gravity = Gravity.START | Gravity.TOP;
            mLayoutParams.width = b.mWidth;
            mLayoutParams.height = b.mHeight;
            mLayoutParams.x = b.xOffset;
            mLayoutParams.y = b.yOffset;
        }

        @Override
        public void show() {
            if (mShowing) return;
            if (!PermissionUtil.hasPermission(mB.mApplicationContext)) {
                if (mB.mPermissionListener != null) mB.mPermissionListener.onFail();
                return;
            }
            if (mB.mPermissionListener != null) mB.mPermissionListener.onSuccess();
            mWindowManager.addView(mB.mView, mLayoutParams);
            mShowing = true;
            if (mB.mViewStateListener != null) mB.mViewStateListener.onShow();
        }

        @Override
        public void hide() {
            if (!mShowing) return;
            mWindowManager.removeView(mB.mView);
            mShowing = false;
            if (mB.mViewStateListener != null) mB.mViewStateListener.onHide();
        }

        @Override
        public boolean isShowing() {
            return mShowing;
        }

        @Override
        public int getX() {
            return mLayoutParams.x;
        }

        @Override
        public int getY() {
            return mLayoutParams.y;
        }

        @Override
        public void updateX(int x) {
            mLayoutParams.x = x;
            if (mShowing) mWindowManager.updateViewLayout(mB.mView, mLayoutParams);
            if (mB.mViewStateListener != null) mB.mViewStateListener.onPositionUpdate(mLayoutParams.x, mLayoutParams.y);
        }

        @Override
        public void updateY(int y) {
            mLayoutParams.y = y;
            if (mShowing) mWindowManager.updateViewLayout(mB.mView, mLayoutParams);
            if (mB.mViewStateListener != null) mB.mViewStateListener.onPositionUpdate(mLayoutParams.x, mLayoutParams.y);
        }

        @Override
        public View getView() {
            return mB.mView;
        }

        @Override
        void dismiss() {
            if (mShowing) {
                mWindowManager.removeView(mB.mView);
                mShowing = false;
            }
            if (mB.mViewStateListener != null) mB.mViewStateListener.onDismiss();
        }
    }
}
