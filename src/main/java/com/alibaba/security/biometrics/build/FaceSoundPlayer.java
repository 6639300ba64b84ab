/*
 * Plays spoken prompts for face-detection actions on its own handler thread, spacing them so that
 * a new prompt starts only after the last one's expected end. play() works on the caller's thread:
 * it measures the time left from startTimeMs and durationMs, stores an estimate for the new effect
 * and posts playSound. playSound then finds a locale-specific raw sound, rebuilds the MediaPlayer
 * and starts it, replacing the estimate with the real start time and length.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

public final class FaceSoundPlayer implements com.alibaba.security.biometrics.build.SoundPlayer {
    public static final String TAG                    = "MediaService";
    public Context             context;
    public int                 resourceId;
    /**
     * Descriptor feeding the current player; it is closed and cleared on stop, on release, on
     * completion, and before the next one is opened.
     */
    public AssetFileDescriptor soundDescriptor;
    public MediaPlayer         mediaPlayer;
    public HandlerThread       playerThread;
    public Handler             playerHandler;
    public boolean             muted                  = false;
    /**
     * Start time and length of the latest sound, first estimated by play() and then measured by
     * playSound(); play() uses them to hold back the next sound.
     */
    public long                startTimeMs;
    public int                 durationMs;

    /**
     * The player thread starts here and runs until release(); every sound that play() posts runs
     * on it.
     */
    public FaceSoundPlayer(final Context context) {
        this.context = context;
        playerThread = new HandlerThread("face-sound-play-thread");
        playerThread.start();
        playerHandler = new Handler(playerThread.getLooper());
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void setMuted(final boolean muted) {
        this.muted = muted;
        if (muted) {
            stop();
        }
    }

    @Override
    public synchronized void stop() {
        try {
            if (isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
            if (mediaPlayer != null) {
                // reset runs even when nothing is playing, returning the player to its idle state
                // so it can take a new data source.
                mediaPlayer.reset();
            }
            closeDescriptor();
        } catch (final Throwable e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    @Override
    public synchronized void release() {
        releasePlayer();
        // quit() drops messages still queued, so sounds posted by play() that have not started
        // never run after release.
        playerThread.quit();
    }

    private synchronized void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (final Throwable e) {
                ErrorReporter.getInstance().report(e);
            }
        }
        closeDescriptor();
    }

    private void closeDescriptor() {
        try {
            if (soundDescriptor != null) {
                soundDescriptor.close();
                // If close throws, the field keeps the old descriptor and the next call tries to
                // close it again.
                soundDescriptor = null;
            }
        } catch (IOException e) {
            Log.e("RPVerify", TAG, e);
        }
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (final Throwable e) {
            return false;
        }
    }

    @Override
    public long getRemainingMs() {
        // Example: a sound started at 10,000 ms with a length of 1,400 ms gives 900 at 10,500 ms;
        // negative results and anything above 3,000 ms give 0.
        long remaining = startTimeMs + durationMs - System.currentTimeMillis();
        if (remaining < 0 || remaining > 3000) {
            remaining = 0;
        }
        return remaining;
    }

    @Override
    public int play(final ReportClient.SoundEffect effect) {
        if (muted) {
            return 0;
        }
        long remaining = startTimeMs + durationMs - System.currentTimeMillis();
        if (remaining < 0 || remaining > 3000) {
            remaining = 0;
        }
        // The new estimate is stored before posting, so an immediate second call waits behind this
        // one: BLINK then MOUTH back to back return 1400 and then about 1400 + 1350 = 2750, and
        // MOUTH is posted with a 1400 ms delay.
        startTimeMs = System.currentTimeMillis();
        durationMs = getDurationFor(effect);
        if (remaining > 0) {
            playerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playSound(effect);
                }
            }, remaining);
        }
        else {
            playerHandler.post(new Runnable() {
                @Override
                public void run() {
                    playSound(effect);
                }
            });
        }
        // The return value is the wait plus the estimated length, which is the time until this
        // sound should finish.
        return (int) (remaining + durationMs);
    }

    /**
     * Fixed length estimates in milliseconds, used until playSound measures the real file; DING
     * and any effect not listed get 200.
     */
    public static int getDurationFor(final ReportClient.SoundEffect effect) {
        if (effect == ReportClient.SoundEffect.POS_PITCH_UP) {
            return 1620;
        }
        else if (effect == ReportClient.SoundEffect.MOUTH) {
            return 1350;
        }
        else if (effect == ReportClient.SoundEffect.POS_YAW) {
            return 1600;
        }
        else if (effect == ReportClient.SoundEffect.BLINK) {
            return 1400;
        }
        else if (effect == ReportClient.SoundEffect.DING) {
            return 200;
        }
        else {
            return 200;
        }
    }

    @Override
    public synchronized int playSound(final ReportClient.SoundEffect effect) {
        try {
            if (muted) {
                return 0;
            }
            durationMs = getDurationFor(effect);
            resourceId = context.getResources().getIdentifier(getMusicName(effect), "raw",
                                                              context.getPackageName());
            // getIdentifier returns 0 when no raw resource has that name, and in that case the
            // current player is left untouched.
            if (resourceId == 0) {
                return 0;
            }
            releasePlayer();
            // MediaPlayer.create returns null on failure, in which case the estimate from
            // getDurationFor is returned.
            mediaPlayer = MediaPlayer.create(context, resourceId);
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                // reset discards what create loaded; the same resource is then set again through a
                // descriptor held in soundDescriptor, so that descriptor can be closed later.
                mediaPlayer.reset();
                try {
                    if (soundDescriptor != null) {
                        soundDescriptor.close();
                    }
                    soundDescriptor = context.getResources().openRawResourceFd(resourceId);
                    mediaPlayer.setDataSource(soundDescriptor.getFileDescriptor(),
                                              soundDescriptor.getStartOffset(), soundDescriptor.getLength());
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(final MediaPlayer arg0) {
                            try {
                                if (soundDescriptor != null) {
                                    soundDescriptor.close();
                                    soundDescriptor = null;
                                }
                            } catch (IOException e) {
                                Log.e("RPVerify", TAG, e);
                            }
                        }
                    });
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    // Timing is taken at the real start and with the real length, so the next
                    // play() counts from here; if any step above throws, the estimate stays in
                    // place.
                    startTimeMs = System.currentTimeMillis();
                    durationMs = mediaPlayer.getDuration();
                } catch (final Throwable e) {
                    ErrorReporter.getInstance().report(e);
                }
            }
            return durationMs;
        } catch (final Throwable e) {
            ErrorReporter.getInstance().report(e);
            return 0;
        }
    }

    private String getMusicName(final ReportClient.SoundEffect effect) {
        // Example: for a resource name "name", an English default locale looks up "name_en", while
        // any default locale whose language is Chinese uses "name" unchanged.
        String name = effect.resourceName;
        if (!Locale.getDefault().getLanguage().equals(Locale.CHINA.getLanguage())) {
            name = name + "_" + Locale.getDefault().getLanguage();
        }
        return name;
    }
}
