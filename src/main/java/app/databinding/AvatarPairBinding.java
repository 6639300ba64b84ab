/*
 * Wraps a layout built from Fresco SimpleDraweeView objects and keeps the root and a second avatar
 * as final fields. There is no bind method, so the caller supplies both views, and the constructor
 * does not stop them from being the same object.
 */
package app.databinding;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AvatarPairBinding implements ViewBinding {
    @NonNull
    public final SimpleDraweeView root;

    @NonNull
    public final SimpleDraweeView secondAvatar;

    public AvatarPairBinding(@NonNull SimpleDraweeView rootView,
            @NonNull SimpleDraweeView secondAvatar) {
        this.root = rootView;
        this.secondAvatar = secondAvatar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
