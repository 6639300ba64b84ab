/*
 * Maps animation progress through a cubic Bézier curve whose ends are fixed at (0,0) and (1,1),
 * with the two control points given to the constructor. getInterpolation scans 4096 sampled curve
 * parameters for the first whose x reaches the input, then returns the y at that parameter.
 */
package app.gift.numpicker;

import android.graphics.PointF;
import android.view.animation.Interpolator;

@SuppressWarnings("WeakerAccess")
public class CubicBezierInterpolator implements Interpolator {

    /**
     * Index where the last search stopped. The next search resumes here, so an input smaller than
     * the previous one returns the value at the cached position.
     */
    public int cachedIndex = 0;

    public final PointF startPoint = new PointF();
    public final PointF endPoint = new PointF();

    private static final int OFFSET = 4096;

    public CubicBezierInterpolator(final float x1, final float y1, final float x2, final float y2) {
        startPoint.x = x1;
        startPoint.y = y1;
        endPoint.x = x2;
        endPoint.y = y2;
    }

    @Override
    public float getInterpolation(final float value) {
        float time = value;
        // Example: with control points (1/3,1/3) and (2/3,2/3), x equals t, so input 0.5 stops at
        // i = 2048, time 0.5. If no sample reaches the input, time keeps the last sample,
        // 4095/4096.
        for (int i = cachedIndex; i < OFFSET; i++) {
            time = 1.0f * i / OFFSET;

            final double x = calculateBezier(time, 0, startPoint.x, endPoint.x, 1);

            if (x >= value) {
                cachedIndex = i; //Optimization
                break;
            }
        }

        double result = calculateBezier(time, 0, startPoint.y, endPoint.y, 1);

        /*
        * Snap results close to 1 to exactly 1 and restart the search from the beginning
        * */
        if (result > 0.999) {
            result = 1;
            cachedIndex = 0;
        }

        return (float) result;
    }

    public static double calculateBezier(final double t, final double p0, final double p1, final double p2, final double p3) {
        // Bernstein polynomial cubic equation
        return ((1.0 - t) * (1.0 - t) * (1.0 - t) * p0) +
                (3.0 * (1.0 - t) * (1.0 - t) * t * p1) +
                (3.0 * (1.0 - t) * t * t * p2) +
                (t * t * t * p3);
    }
}
