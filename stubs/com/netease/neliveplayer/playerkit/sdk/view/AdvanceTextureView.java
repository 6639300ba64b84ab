// Stand-in for the NetEase NELivePlayer SDK (com.netease.neliveplayer), which is not served (native only):
// no stream is fetched or decoded; the player only walks through its states. (The repo's own
// com.netease.neliveplayer.log / .nativelib files are project code and use the helpers below.)
package com.netease.neliveplayer.playerkit.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.neliveplayer.playerkit.core.view.BaseTextureView;

/** Texture view used in layouts. */
public class AdvanceTextureView extends BaseTextureView {
    public AdvanceTextureView(Context context) {
        super(context);
    }

    public AdvanceTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Releases the surface texture the view holds; the view gets a new one when shown again. */
    public void releaseSurface() {
        android.graphics.SurfaceTexture texture = getSurfaceTexture();
        if (texture != null) {
            texture.release();
        }
    }
}
