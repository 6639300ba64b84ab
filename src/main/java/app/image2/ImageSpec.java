/*
 * Works out an image's pixel size, aspect ratio and version from dash-separated numbers in its
 * file name, or takes width and height directly. Both constructors store computeRatio in ratio.
 * The one exception is an empty URL, which leaves ratio at 0, width and height at -1 and version
 * at 1.
 */
package app.image2;

import android.text.TextUtils;

import java.io.File;

public class ImageSpec {

    public final String url;

    public int width = -1;
    public int height = -1;
    public double ratio;
    public int version = 1;

    /**
     * Falls back to 1.0 when either side is not positive. For example, 640 by 480 gives about
     * 1.333, but -1 by 480 gives 1.0.
     */
    public final double computeRatio() {
        if (width > 0 && height > 0) {
            return width * 1.0 / height;
        } else {
            return 1.0f;
        }
    }

    public ImageSpec(String url) {
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 文件名中带尺寸: 按 "-" 分段, 第 3、4 段为宽高, 第 6 段为版本
        if (!TextUtils.isEmpty(url)) {
            try {
                String name = new File(url).getName();
                if (!TextUtils.isEmpty(name)) {
                    // Only the text before the first dot is used. For example, a-b-640-480-c-2.jpg
                    // gives the segments a, b, 640, 480, c and 2, which means width 640, height
                    // 480 and version 2.
                    String[] parts = name.split("\\.");
                    if (parts.length != 0) {
                        name = parts[0];
                        parts = name.split("-");
                        if (parts.length >= 4) {
                            // A segment that is not a number becomes 0, and computeRatio then
                            // falls back to 1.0.
                            width = toInteger(parts[2], 0);
                            height = toInteger(parts[3], 0);
                            if (parts.length >= 6) {
                                toInteger(parts[4], 0);
                                version = toInteger(parts[5], 1);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ratio = computeRatio();
    }

    public ImageSpec(int width, int height) {
        this.url = "";
        this.width = width;
        this.height = height;
        ratio = computeRatio();
    }

    /** The segment as a decimal int, or fallback when it is not one. */
    private static int toInteger(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
