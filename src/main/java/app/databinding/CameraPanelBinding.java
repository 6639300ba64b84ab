/*
 * Wraps the views of the activity_live_room_audience layout in one object. inflate builds the view
 * tree and hands its root to bind. bind looks up each child by id through find and passes the
 * results to the constructor in field order. A binding comes either from a fresh inflation or from
 * a root that is already in place. Any missing id stops construction with an exception, so bind
 * never yields a binding with a null child field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import com.faceunity.nama.ui.FaceUnityView;
import com.airbnb.lottie.LottieAnimationView;
import com.bellenor.coudui.R;

public final class CameraPanelBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts the given view to ConstraintLayout, so a root of any other
     * type fails there with ClassCastException.
     */
    public final ConstraintLayout rootView;

    public final LinearLayout toolbarLayout;

    public final FaceUnityView faceUnityView;

    /**
     * A ConstraintLayout Group draws nothing and has no children; it refers to sibling views by id
     * so that their visibility can be set together.
     */
    public final Group effectGroup;

    public final ConstraintLayout beautyLayout;

    public final FrameLayout filterContainer;

    public final LottieAnimationView effectAnim;

    public final ConstraintLayout stickerLayout;

    public final AppCompatTextView titleText;

    public final View dividerView;

    public final ViewPager2 viewPager;

    /**
     * Stores the views as given, with no checks; only the bind path guarantees that none of them
     * is null.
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

    @Override
    public View getRoot() {
        // Returns the layout root, which is the view that inflate adds to the parent when
        // attachToParent is true.
        return rootView;
    }

    /** Inflates layout activity_live_room_audience (without a parent) and binds it. */
    public static CameraPanelBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no LayoutParams from a parent, and attachToParent must
        // stay false.
        return inflate(inflater, null, false);
    }

    public static CameraPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the parent only supplies the
        // root's LayoutParams. The root is added by hand below, and the returned view is always
        // the layout root, not the parent.
        View root = inflater.inflate(R.layout.activity_live_room_audience, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the views of layout activity_live_room_audience up under rootView, its root
     * ConstraintLayout. Throws NullPointerException naming the first id that is missing.
     */
    public static CameraPanelBinding bind(View rootView) {
        // Arguments are evaluated left to right, so the first id missing in this order is the one
        // reported. Each find result takes the type of the constructor parameter it fills.
        return new CameraPanelBinding((ConstraintLayout) rootView,
                find(rootView, R.id.toolbar_layout),
                find(rootView, R.id.face_unity_view),
                find(rootView, R.id.effect_group),
                find(rootView, R.id.beauty_layout),
                find(rootView, R.id.filter_container),
                find(rootView, R.id.effect_anim),
                find(rootView, R.id.sticker_layout),
                find(rootView, R.id.title_text),
                find(rootView, R.id.divider_view),
                find(rootView, R.id.view_pager));
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName turns the integer id into its full resource name in
            // package:type/name form for the message.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // This cast is unchecked here. A view of the wrong type throws ClassCastException at the
        // caller, where the result meets the constructor's parameter type.
        return (V) view;
    }
}
