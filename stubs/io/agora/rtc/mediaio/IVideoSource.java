// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), which is not served (native only): nothing is captured,
// sent or rendered; joining and leaving succeed and fire the callbacks the app waits for.
package io.agora.rtc.mediaio;

/** A custom video source handed to RtcEngine.setVideoSource; the engine starts and stops it with the channel. */
public interface IVideoSource {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();
}
