// Stand-in for Fresco's zoomable sample (com.facebook.samples.zoomable, not published to a registry):
// a tap listener that passes each gesture to all the listeners added to it (true if any handled it).
package com.facebook.samples.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class MultiGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final List<GestureDetector.SimpleOnGestureListener> mListeners = new ArrayList<>();

    public synchronized void addListener(GestureDetector.SimpleOnGestureListener listener) {
        mListeners.add(listener);
    }

    public synchronized void removeListener(GestureDetector.SimpleOnGestureListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public synchronized boolean onSingleTapUp(MotionEvent e) {
        boolean handled = false;
        for (GestureDetector.SimpleOnGestureListener l : mListeners) handled |= l.onSingleTapUp(e);
        return handled;
    }

    @Override
    public synchronized void onLongPress(MotionEvent e) {
        for (GestureDetector.SimpleOnGestureListener l : mListeners) l.onLongPress(e);
    }

    @Override
    public synchronized boolean onSingleTapConfirmed(MotionEvent e) {
        boolean handled = false;
        for (GestureDetector.SimpleOnGestureListener l : mListeners) handled |= l.onSingleTapConfirmed(e);
        return handled;
    }

    @Override
    public synchronized boolean onDoubleTap(MotionEvent e) {
        boolean handled = false;
        for (GestureDetector.SimpleOnGestureListener l : mListeners) handled |= l.onDoubleTap(e);
        return handled;
    }

    @Override
    public synchronized boolean onDoubleTapEvent(MotionEvent e) {
        boolean handled = false;
        for (GestureDetector.SimpleOnGestureListener l : mListeners) handled |= l.onDoubleTapEvent(e);
        return handled;
    }
}
