package common.extension

import android.view.View
import app.util.ViewUtils

/** Keyed-tag slot (see ViewUtils.setTag(view, key, value)) holding a view's last touch position. */
private const val KEY_TOUCH_POSITION = 40

/**
 * Where this view was last touched, as a Pair(x, y) of view-local pixels, or null when no touch
 * has been recorded (or it was cleared after use).
 */
var View.touchPosition: Any?
    get() = ViewUtils.getTag(this, KEY_TOUCH_POSITION)
    set(value) = ViewUtils.setTag(this, KEY_TOUCH_POSITION, value)
