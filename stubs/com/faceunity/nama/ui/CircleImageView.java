// Stand-in for the FaceUnity Nama SDK and its demo UI module (com.faceunity), which are not served (licensed,
// native): nothing is tracked or rendered; the library reports itself not initialised and no face tracked.
package com.faceunity.nama.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView (the round clipping is not drawn). */
public class CircleImageView extends ImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
