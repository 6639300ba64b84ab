package app.util;

/**
 * File-name helpers for paths and URLs.
 */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /**
     * The extension of the last path segment, dot included (".gif"), or "" when that segment has
     * none. Query and fragment are not stripped; callers pass a bare path.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot) : "";
    }
}
