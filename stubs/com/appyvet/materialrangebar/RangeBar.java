// Stand-in for MaterialRangeBar (com.appyvet:materialrangebar, not served): a horizontal bar
// with two pins on integer ticks between tickStart and tickEnd. Dragging moves the nearer pin;
// listeners hear each change and the release of a pin.
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    /** Told when the user lifts the finger off a pin. */
    public interface OnRangeBarHandUpListener {
        void onHandUp(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    private int tickStart = 0;
    private int tickEnd = 5;
    private int tickInterval = 1;
    private float circleMinInterval = 0f;
    private int leftIndex = 0;
    private int rightIndex = 5;
    private OnRangeBarChangeListener changeListener;
    private OnRangeBarHandUpListener handUpListener;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean draggingLeft;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(0xFFCCCCCC);
        barPaint.setStrokeWidth(6f);
        pinPaint.setColor(0xFFFF4081);
    }

    private int tickCount() {
        return Math.max(1, (tickEnd - tickStart) / Math.max(1, tickInterval) + 1);
    }

    public int getTickStart() {
        return tickStart;
    }

    public void setTickStart(int tickStart) {
        this.tickStart = tickStart;
        clampPins();
    }

    public int getTickEnd() {
        return tickEnd;
    }

    public void setTickEnd(int tickEnd) {
        this.tickEnd = tickEnd;
        clampPins();
    }

    public int getTickInterval() {
        return tickInterval;
    }

    public void setTickInterval(int tickInterval) {
        this.tickInterval = Math.max(1, tickInterval);
        clampPins();
    }

    /** The least number of ticks kept between the two pins. */
    public float getCircleMinInterval() {
        return circleMinInterval;
    }

    public void setCircleMinInterval(float circleMinInterval) {
        this.circleMinInterval = circleMinInterval;
    }

    private void clampPins() {
        int last = tickCount() - 1;
        leftIndex = Math.max(0, Math.min(leftIndex, last));
        rightIndex = Math.max(leftIndex, Math.min(rightIndex, last));
        invalidate();
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    private String valueAt(int index) {
        return String.valueOf(tickStart + index * tickInterval);
    }

    public String getLeftPinValue() {
        return valueAt(leftIndex);
    }

    public String getRightPinValue() {
        return valueAt(rightIndex);
    }

    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        int last = tickCount() - 1;
        if (leftPinIndex < 0 || rightPinIndex > last || leftPinIndex > rightPinIndex) {
            throw new IllegalArgumentException("Pin index left " + leftPinIndex + ", or right " + rightPinIndex
                    + " is out of bounds. Check that it is greater than the minimum (0) and less than the maximum (" + last + ")");
        }
        leftIndex = leftPinIndex;
        rightIndex = rightPinIndex;
        invalidate();
        notifyChange();
    }

    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        setRangePinsByIndices(Math.round((leftPinValue - tickStart) / tickInterval), Math.round((rightPinValue - tickStart) / tickInterval));
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeBarHandUpListener(OnRangeBarHandUpListener listener) {
        handUpListener = listener;
    }

    private void notifyChange() {
        if (changeListener != null) changeListener.onRangeChangeListener(this, leftIndex, rightIndex, getLeftPinValue(), getRightPinValue());
    }

    private float xOf(int index) {
        float pad = getHeight() / 2f;
        int last = Math.max(1, tickCount() - 1);
        return pad + (getWidth() - 2 * pad) * index / last;
    }

    private int indexAt(float x) {
        float pad = getHeight() / 2f;
        float usable = Math.max(1f, getWidth() - 2 * pad);
        int last = tickCount() - 1;
        return Math.max(0, Math.min(last, Math.round((x - pad) / usable * last)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(xOf(0), y, xOf(tickCount() - 1), y, barPaint);
        float r = getHeight() / 4f;
        canvas.drawCircle(xOf(leftIndex), y, r, pinPaint);
        canvas.drawCircle(xOf(rightIndex), y, r, pinPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = indexAt(event.getX());
        int gap = (int) Math.ceil(circleMinInterval);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(index - leftIndex) <= Math.abs(index - rightIndex);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    int next = Math.min(index, rightIndex - gap);
                    if (next >= 0 && next != leftIndex) { leftIndex = next; invalidate(); notifyChange(); }
                } else {
                    int next = Math.max(index, leftIndex + gap);
                    if (next <= tickCount() - 1 && next != rightIndex) { rightIndex = next; invalidate(); notifyChange(); }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (handUpListener != null) handUpListener.onHandUp(this, leftIndex, rightIndex, getLeftPinValue(), getRightPinValue());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
