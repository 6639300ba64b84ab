package app.av.source

import io.agora.rtc.mediaio.IVideoSource

/**
 * The video source handed to the RTC engine for a video call whose frames come from the app's own
 * camera capture (CameraVideoManager) instead of the engine's camera. The engine drives its life
 * cycle; [isStarted] tells whether frames are being taken.
 */
class ExternalVideoSource : IVideoSource {
    @Volatile
    var isInitialized = false
        private set

    @Volatile
    var isStarted = false
        private set

    override fun onInitialize(): Boolean {
        isInitialized = true
        return true
    }

    override fun onStart(): Boolean {
        if (!isInitialized) return false
        isStarted = true
        return true
    }

    override fun onStop() {
        isStarted = false
    }

    override fun onDispose() {
        isStarted = false
        isInitialized = false
    }
}
