// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), which is not served (native only): nothing is captured,
// sent or rendered; joining and leaving succeed and fire the callbacks the app waits for.
package io.agora.rtc;

/** Sound effects; the replacement plays nothing and reports each effect finished at once. */
public interface IAudioEffectManager {
    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish);

    int stopAllEffects();
}
