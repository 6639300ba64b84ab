// Stand-in for the FaceUnity Nama SDK and its demo UI module (com.faceunity), which are not served (licensed,
// native): nothing is tracked or rendered; the library reports itself not initialised and no face tracked.
package com.faceunity.nama.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The beauty / sticker panel. It keeps the choices made on it (module manager, sticker, state) but
 * applies nothing, since no frame is rendered. a() shows the panel.
 */
public class FaceUnityView extends FrameLayout {
    /** The tab bar of the panel; callers hide it for some screens. */
    public View checkGroupNavBar;
    private Object moduleManager;
    private Object sticker;
    private Object state;
    private boolean started;

    public FaceUnityView(Context context) {
        this(context, null);
    }

    public FaceUnityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkGroupNavBar = new View(context);
        addView(checkGroupNavBar);
    }

    /** The renderer whose beauty parameters the panel would drive (any type: kept only). */
    public void setModuleManager(Object moduleManager) {
        this.moduleManager = moduleManager;
    }

    public Object getModuleManager() {
        return moduleManager;
    }

    public void setSticker(Object sticker) {
        this.sticker = sticker;
    }

    public Object getSticker() {
        return sticker;
    }

    /** Shows the panel (the call screens call it each time their beauty button opens it; their header hides it). */
    public void a() {
        setVisibility(View.VISIBLE);
    }

    /** Remembers the state the caller sets (e.g. active / inactive). */
    public void a(Object state) {
        this.state = state;
    }

    public void start() {
        started = true;
    }
}
