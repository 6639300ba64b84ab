/*
 * Holds the views of a gift effect: three icons plus an inner ConstraintLayout and an SVGA player
 * view under a ConstraintLayout root. The constructor only stores them, and getRoot returns the
 * root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;

public final class GiftEffectBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView topIcon;

    public final ImageView middleIcon;

    public final ImageView bottomIcon;

    public final ConstraintLayout effectContainer;

    /**
     * SVGAImageView comes from the SVGA player library and plays SVGA-format animations.
     */
    public final SVGAImageView svgaView;

    public GiftEffectBinding(ConstraintLayout rootView,
            ImageView topIcon,
            ImageView middleIcon,
            ImageView bottomIcon,
            ConstraintLayout effectContainer,
            SVGAImageView svgaView) {
        // Views are kept exactly as given; this binding does no lookup of its own.
        this.rootView = rootView;
        this.topIcon = topIcon;
        this.middleIcon = middleIcon;
        this.bottomIcon = bottomIcon;
        this.effectContainer = effectContainer;
        this.svgaView = svgaView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
