/*
 * Stores a RelativeLayout root, a ViewPagerCompat and a second RelativeLayout, all supplied by the
 * caller. root and contentLayout share a type, so their order in the constructor call decides
 * which one getRoot returns.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import com.obvovik.base.view.ViewPagerCompat;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PagerLayoutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ViewPagerCompat pager;

    @NonNull
    public final RelativeLayout contentLayout;

    public PagerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ViewPagerCompat pager,
            @NonNull RelativeLayout contentLayout) {
        this.root = rootView;
        this.pager = pager;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
