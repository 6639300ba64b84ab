// Stand-in for FloatingView (com.imuxuan:floatingview, not served): a draggable view kept
// over the current activity's content; this listener hears its taps and removal.
package com.imuxuan.floatingview;

public interface MagnetViewListener {
    default void onRemove(FloatingMagnetView magnetView) {
    }

    void onClick(FloatingMagnetView magnetView);
}
