/*
 * Draws a Drawable in place of a run of text at the drawable's current bounds. getSize re-reads
 * those bounds and stretches the line's font metrics so the image fits, and draw shifts the canvas
 * by the same vertical offset from the baseline before drawing. The alignment is always 2.
 */
package span.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import app.context.CommonHelper;

public class ImageSpan2 extends ReplacementSpan {
    public final int alignment;
    public final Drawable drawable;
    public int width;
    public int height;
    public Rect bounds;
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    public ImageSpan2(Drawable d) {
        drawable = d;
        alignment = 2;
        updateBounds();
    }

    /**
     * Re-read at each measure so later changes to the drawable's bounds are picked up.
     */
    public void updateBounds() {
        bounds = drawable.getBounds();
        width = bounds.width();
        height = bounds.height();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        updateBounds();

        if (fm == null) return width;

        int offset = getVerticalOffset(fm);

        int need = offset + height;

        // Offsets are relative to the baseline, negative above it; metrics only grow, never
        // shrink. E.g. offset -30 and height 40 give need 10, raising ascent from -25 to -30.
        if (offset < fm.ascent) fm.ascent = offset;
        if (offset < fm.top) fm.top = offset;
        if (need > fm.descent) fm.descent = need;
        if (need > fm.bottom) fm.bottom = need;

        return width;
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, final Paint paint) {
        paint.getFontMetricsInt(fontMetrics);
        y += getVerticalOffset(fontMetrics);
        // Undone afterwards so later drawing on the canvas is not shifted.
        canvas.translate(x, y);
        drawable.draw(canvas);
        canvas.translate(-x, -y);
    }

    public final int getVerticalOffset(final Paint.FontMetricsInt fm) {

        // 0 aligns the drawable to the descent, 2 derives the offset from ascent and descent,
        // anything else puts the drawable on the baseline
        switch (alignment) {
            case 0:
                return fm.descent - height;
            case 2:
                return CommonHelper.INSTANCE.ratioPlus(fm.descent - fm.ascent, height, 2, fm.ascent);
            default:
                return -height;
        }
    }
}
