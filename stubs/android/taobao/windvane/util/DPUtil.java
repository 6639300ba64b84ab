// Stand-in for Taobao WindVane (android.taobao.windvane), which is not served (Alibaba-internal): web views
// use the system WebView; only the types and helper the app names are provided.
package android.taobao.windvane.util;

import android.content.res.Resources;

/** dp -> px with the system display density. */
public final class DPUtil {
    private DPUtil() {
    }

    public static int dip2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
