/*
 * Turns an image URL into the URL to load at a requested display width. Local paths become file
 * URIs and URLs on three listed hosts pass through unchanged. For all other URLs, the query and
 * fragment are stripped, the width is rounded to a preset size and a resize suffix for one of two
 * image services is appended, with any v query value carried over. Suffixes are cached in two
 * maps, keyed by width, GIF flag and version-2 flag.
 */
package app.image2;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import app.util.ViewUtils;
import app.util.FileNameUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ImageUrlBuilder {
    public static ImageUrlBuilder instance;

    /**
     * The presets run from largest to smallest, and the search below reads them from the end, so
     * this order must stay descending.
     */
    public static int[] sizes = new int[]{1960, 1080, 960, 720, 640, 480, 320, 160, 80};
    public Map<Integer, String> ossSuffixes = new HashMap<Integer, String>();         //将所有后缀预存起来,避免重复拼接
    public Map<Integer, String> nuanSuffixes = new HashMap<Integer, String>();         //将所有后缀预存起来,避免重复拼接
    /**
     * Read once from preferences in the constructor, with true as the default. The cache key does
     * not include it, so suffixes cached before it changes keep their old size.
     */
    public boolean highQuality;

    public static synchronized ImageUrlBuilder getInstance() {
        if (instance == null) {
            instance = new ImageUrlBuilder();
        }
        return instance;
    }

    public ImageUrlBuilder() {
        SharedPreferences pref = ViewUtils.getPreferences();
        highQuality = pref.getBoolean("key_settings_picture_quality", true);
    }


    public String toFileUri(String uri) {
        if (!uri.startsWith("file://") && !uri.startsWith("res:/") && !uri.startsWith("android.resource:")) {
            uri = Uri.fromFile(new File(uri)).toString();
        }
        return uri;
    }

    public synchronized String getScaledUrl(String url, int reqSize) {
        return buildImageUrl(url, reqSize, false);
    }

    /**
     * Both entry points lock the builder so the HashMap suffix caches are never filled by two
     * threads at once; calling buildImageUrl directly takes no lock.
     */
    public synchronized String getImageUrl(String url, int reqSize, boolean isOriginal) {
        return buildImageUrl(url, reqSize, isOriginal);
    }

    public final String buildImageUrl(String ori_url, int reqSize, boolean isOriginal) {

        if (TextUtils.isEmpty(ori_url)) {
            return "";
        }

        if (isLocal(ori_url)) {
            return toFileUri(ori_url);
        }

        if (ori_url.contains("img.cdn.example") && ori_url.contains("https")) {
            ori_url = ori_url.replace("https", "http");
        }

        boolean isAdServer = false;
        if (ori_url.contains("qiniu.com") || ori_url.contains("qbox.me") ||ori_url.contains("amap.com")) {
            isAdServer = true;
        }

        if (isAdServer) {
            return ori_url;
        }

        int version = -1;
        if (ori_url.contains("aliyuncs.com")) {
            try {
                Uri uri = Uri.parse(ori_url);
                String vParams = uri.getQueryParameter("v");

                if (!TextUtils.isEmpty(vParams) && !vParams.equals("null")) {
                    // A value such as 3.0 becomes 3. A value that fails to parse is printed and
                    // leaves version at -1, so no v parameter is added later.
                    version = (int) Double.parseDouble(vParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // 图片 url 上自带的参数全部 去掉
        if (ori_url.contains("?") || ori_url.contains("#")) {
            // Everything from the first ? or # is dropped, which is why the v parameter has to be
            // read before this point.
            ori_url = ori_url.split("\\?")[0].split("#")[0];
        }
        ImageSpec spec = new ImageSpec(ori_url);
        boolean is_old_version_pics = spec.version == 2;

        // 请求原图且为 version 2 的图片时不缩放
        if (isOriginal && is_old_version_pics) {
            return ori_url;
        }


        // 以下开启压缩
        boolean is_gif = ".gif".equals(FileNameUtils.getExtension(ori_url));

        int width = reqSize;
        if (is_gif) {
            if (highQuality) {
                // A GIF requests a narrower image: a request of 960 becomes 480 in high quality or
                // 320 otherwise.
                width /= 2;
            } else {
                width /= 3;
            }
        }

        String ext = null;
        // Packs the width and the two flags into one int. For example, width 500, not a GIF,
        // version 2 gives 500*4 + 0 + 2 = 2002. Keys never collide because the flags fit in the
        // two low bits.
        int key = width * 4 + (is_gif ? 1 : 0) + (is_old_version_pics ? 2 : 0);
        // 取不小于所需宽度的最小预设尺寸, 按所需宽度及图片类型缓存对应后缀
        if (!ossSuffixes.containsKey(key) || !nuanSuffixes.containsKey(key)) {
            for (int i = sizes.length - 1; i >= 0; i--) {

                // Walks from the smallest preset upward and stops at the first one not below
                // width, e.g. width 500 picks 640; above 1960 the largest preset is used.
                if (sizes[i] < width && i > 0) {
                    continue;
                }

                int size = sizes[i];
                // Low quality steps down one preset, so 640 becomes 480; the smallest preset, 80,
                // has nothing below it and stays.
                if (!highQuality && i < sizes.length - 1) {
                    size = sizes[i + 1];
                }
                if (ori_url.contains("img.cdn.example")) {
                    if (is_gif) {
                        ext = "?imageView2/2/w/%s/ignore-error/1";
                    } else {

                        String webp = "/format/webp";
                        if (is_old_version_pics) {
                            webp += "/q/70";
                        }
                        ext = "?imageView2/2/w/%s" + webp + "/ignore-error/1";
                    }
                    // Only the map for this URL's host family is filled. The check above requires
                    // both maps, so the loop runs again until each family has cached the key.
                    nuanSuffixes.put(key, String.format(ext, size));
                } else {
                    if (is_gif) {
                        ext = "?x-oss-process=image/resize,w_%s";
                    } else {
                        ext = "?x-oss-process=image/resize,w_%s/format,webp";
                    }
                    ossSuffixes.put(key, String.format(ext, size));
                }
                break;
            }
        }

        // If width is above 1960 the suffix of the largest preset is used.
        if (version == -1) {
            if (ori_url.contains("img.cdn.example")) {
                return new StringBuilder(ori_url)
                        .append(nuanSuffixes.get(key)).toString();
            } else {
                return new StringBuilder(ori_url)
                        .append(ossSuffixes.get(key)).toString();
            }
        } else {
            if (ori_url.contains("img.cdn.example")) {
                return new StringBuilder(ori_url)
                        .append(nuanSuffixes.get(key))
                        .append("&v=")
                        .append(version).toString();
            } else {
                return new StringBuilder(ori_url)
                        .append(ossSuffixes.get(key))
                        .append("&v=")
                        .append(version).toString();
            }
        }
    }

    /**
     * Any string that does not start with http counts as local, bare paths and content URIs
     * included; the https test is already covered by the http one.
     */
    public boolean isLocal(String imageUrl) {
        return !imageUrl.startsWith("http") && !imageUrl.startsWith("https");
    }
}
