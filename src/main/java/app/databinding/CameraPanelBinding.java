package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import com.faceunity.nama.ui.FaceUnityView;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds a camera panel with a FaceUnityView, beauty and sticker layouts, a filter container, an
 * animation and a ViewPager2.
 */
public final class CameraPanelBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final LinearLayout toolbarLayout;

    public final FaceUnityView faceUnityView;

    public final Group effectGroup;

    public final ConstraintLayout beautyLayout;

    public final FrameLayout filterContainer;

    public final LottieAnimationView effectAnim;

    public final ConstraintLayout stickerLayout;

    public final AppCompatTextView titleText;

    public final View dividerView;

    public final ViewPager2 viewPager;

    /**
     * Three ConstraintLayout arguments share a type; their order alone decides root, beauty and
     * sticker layout.
     */
    public CameraPanelBinding(ConstraintLayout rootView,
            LinearLayout toolbarLayout,
            FaceUnityView faceUnityView,
            Group effectGroup,
            ConstraintLayout beautyLayout,
            FrameLayout filterContainer,
            LottieAnimationView effectAnim,
            ConstraintLayout stickerLayout,
            AppCompatTextView titleText,
            View dividerView,
            ViewPager2 viewPager) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.faceUnityView = faceUnityView;
        this.effectGroup = effectGroup;
        this.beautyLayout = beautyLayout;
        this.filterContainer = filterContainer;
        this.effectAnim = effectAnim;
        this.stickerLayout = stickerLayout;
        this.titleText = titleText;
        this.dividerView = dividerView;
        this.viewPager = viewPager;
    }

    /**
     * Returns the outer ConstraintLayout, not either inner layout.
     */
    @Override
    public View getRoot() {
        return rootView;
    }

}
