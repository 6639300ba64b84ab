// Stand-in for the FaceUnity Nama SDK and its demo UI module (com.faceunity), which are not served (licensed,
// native): nothing is tracked or rendered; the library reports itself not initialised and no face tracked.
package com.faceunity.wrapper;

/** The Nama entry points the app calls. Without the native library nothing is set up. */
public final class faceunity {
    private static volatile int logLevel;

    private faceunity() {
    }

    public static int fuCreateEGLContext() {
        return 0;
    }

    public static int fuReleaseEGLContext() {
        return 0;
    }

    public static int fuSetLogLevel(int level) {
        logLevel = level;
        return 1;
    }

    public static String fuGetVersion() {
        return "unavailable";
    }

    /** No native library, so setup never succeeds (fuIsLibraryInit stays 0). */
    public static int fuSetup(byte[] data, byte[] authPack) {
        return 0;
    }

    public static int fuIsLibraryInit() {
        return 0;
    }

    public static int fuLoadAIModelFromPackage(byte[] model, int type) {
        return 0;
    }

    /** Number of faces tracked: always 0. */
    public static int fuIsTracking() {
        return 0;
    }
}
