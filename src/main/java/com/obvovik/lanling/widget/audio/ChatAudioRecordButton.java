package com.obvovik.lanling.widget.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import app.chat.audio.ChatAudioRecordFragment;

/**
 * Hold-to-record button of the chat's audio dialog. The dialog starts a take from a long press
 * (setting {@link #busy} and {@link #recordStarted}); while the finger stays down the button
 * reports whether it is over the button, and on release it reports the end of the take: kept when
 * released over the button, dropped when released outside or cancelled.
 */
public class ChatAudioRecordButton extends AppCompatTextView {

    /** Gestures of a take, as the dialog hears them. */
    public interface RecordGestureListener {
        /** The take should start (also after the record permission was granted). */
        void onRecordStart();

        /** The take ended; success is true when the finger was released over the button. */
        void onRecordFinish(boolean success);

        /** The finger moved off the button while recording. */
        void onMoveOutside();

        /** The finger came back over the button while recording. */
        void onMoveInside();

        /** A press or permission request began (true) or ended (false). */
        void onSendingChanged(boolean sending);
    }

    public RecordGestureListener gestureListener;
    /** Busy with a press or a permission request; taps are ignored meanwhile. */
    public boolean busy;
    /** A take was started by the current press. */
    public boolean recordStarted;
    /** A record permission request is showing. */
    public boolean requestingPermission;
    /** The dialog this button belongs to. */
    public ChatAudioRecordFragment currentFragment;

    private boolean fingerInside = true;

    public ChatAudioRecordButton(Context context) {
        super(context);
    }

    public ChatAudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatAudioRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecordGestureListener(RecordGestureListener listener) {
        gestureListener = listener;
    }

    public void setCurrentFragment(ChatAudioRecordFragment fragment) {
        currentFragment = fragment;
    }

    /** The permission was granted after a press asked for it: the take starts now. */
    public void onRecordPermissionGranted() {
        requestingPermission = false;
        busy = false;
        if (gestureListener != null) {
            gestureListener.onRecordStart();
        }
    }

    public void onRecordPermissionDenied() {
        requestingPermission = false;
        endPress();
    }

    /** The user refused the permission for good; nothing is recorded. */
    public void onRecordPermissionDeniedForever(String permission) {
        requestingPermission = false;
        endPress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                fingerInside = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (recordStarted) {
                    boolean inside = isInside(event);
                    if (inside != fingerInside) {
                        fingerInside = inside;
                        if (gestureListener != null) {
                            if (inside) {
                                gestureListener.onMoveInside();
                            } else {
                                gestureListener.onMoveOutside();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (recordStarted) {
                    recordStarted = false;
                    boolean keep = event.getActionMasked() == MotionEvent.ACTION_UP && isInside(event);
                    if (gestureListener != null) {
                        gestureListener.onRecordFinish(keep);
                    }
                }
                if (!requestingPermission) {
                    endPress();
                }
                break;
            default:
                break;
        }
        return handled;
    }

    private boolean isInside(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        return x >= 0 && y >= 0 && x <= getWidth() && y <= getHeight();
    }

    private void endPress() {
        if (busy) {
            busy = false;
            if (gestureListener != null) {
                gestureListener.onSendingChanged(false);
            }
        }
    }
}
