/*
 * Colors text with a vertical gradient from startColor to endColor. A new LinearGradient shader is
 * set on the paint each time the span updates the draw state, and it repeats beyond one line's
 * height.
 */
package app.text.span;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * 按文字高度竖直渐变的文字颜色 span
 */
public class GradientTextSpan extends CharacterStyle implements UpdateAppearance {

    public int startColor;
    public int endColor;

    public GradientTextSpan(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // ascent is negative, so descent minus ascent is the full font height; for example, ascent
        // -28 and descent 7 give a 35 px gradient band.
        textPaint.setShader(new LinearGradient(0, 0,0, textPaint.descent()
                - textPaint.ascent(), startColor, endColor, Shader.TileMode.REPEAT));
    }

}
