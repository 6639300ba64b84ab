package com.obvovik.lanling.widget.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Long-press-to-record button of the voice recording screen. The screen starts a take from a long
 * press (setting {@link #isLongClick} and {@link #isRecordStarted}); sliding the finger up off the
 * button arms cancelling, sliding back disarms it, and releasing ends the take.
 */
public class AudioRecordButton extends AppCompatTextView {

    /** Gestures of a take, as the screen hears them. */
    public interface RecordGestureListener {
        /** The take should start (also after the record permission was granted). */
        void onStartRecord();

        /** The finger slid back onto the button: releasing keeps the take. */
        void onSlideBack();

        /** The finger slid off the button: releasing drops the take. */
        void onSlideToCancel();

        /** A long press began (true) or ended (false). */
        void onLongPress(boolean isRemove);

        /** The take ended; isCancel is true when it is kept (released over the button). */
        void onRecordEnd(boolean isCancel);
    }

    public RecordGestureListener recordGestureListener;
    /** The current press is a long press; the click that follows it is ignored. */
    public boolean isLongClick;
    /** A take was started by the current press. */
    public boolean isRecordStarted;
    /** A record permission request is showing. */
    public boolean isRequestingPermission;

    private boolean slidOut;

    public AudioRecordButton(Context context) {
        super(context);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecordGestureListener(RecordGestureListener listener) {
        recordGestureListener = listener;
    }

    /** The permission was granted after a press asked for it: the take starts now. */
    public void onPermissionGranted() {
        isRequestingPermission = false;
        isLongClick = false;
        if (recordGestureListener != null) {
            recordGestureListener.onStartRecord();
        }
    }

    public void onPermissionDenied() {
        isRequestingPermission = false;
        endLongPress();
    }

    /** The user refused the permission for good; nothing is recorded. */
    public void onPermissionNeverAskAgain(String permission) {
        isRequestingPermission = false;
        endLongPress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                slidOut = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecordStarted) {
                    boolean out = !isInside(event);
                    if (out != slidOut) {
                        slidOut = out;
                        if (recordGestureListener != null) {
                            if (out) {
                                recordGestureListener.onSlideToCancel();
                            } else {
                                recordGestureListener.onSlideBack();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isRecordStarted) {
                    isRecordStarted = false;
                    boolean keep = event.getActionMasked() == MotionEvent.ACTION_UP && isInside(event);
                    if (recordGestureListener != null) {
                        recordGestureListener.onRecordEnd(keep);
                    }
                }
                if (!isRequestingPermission) {
                    // The click that View posts for this release checks isLongClick first, so it
                    // is cleared only after that click has run.
                    post(this::endLongPress);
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

    private void endLongPress() {
        if (isLongClick) {
            isLongClick = false;
            if (recordGestureListener != null) {
                recordGestureListener.onLongPress(false);
            }
        }
    }
}
