package app.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 竖直居中绘制图片的 ImageSpan
 */
public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y, int bottom,
                     Paint paint) {
        // x and y are the left and baseline of the run
        final Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        final Drawable drawable = getDrawable();

        // Center the drawable on the vertical center of the text
        final int innerTransY = (int) ((fontMetrics.descent + y + y + fontMetrics.ascent) /2 - drawable.getBounds().bottom / 2);

        canvas.save();
        // Translation is undone by restore so later spans draw in unshifted coordinates.
        canvas.translate(x, innerTransY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
