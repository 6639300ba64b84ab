package app.media;

import android.media.MediaPlayer;
import android.text.TextUtils;

/**
 * The app's one voice player (voice intros, chat voice messages): plays one URL or file path at a
 * time with a {@link MediaPlayer}, remembers which path it holds, and reports the playback to one
 * listener. Reached as {@code INSTANCE}, {@code Holder.INSTANCE} or {@code SingletonHolder.instance}.
 */
public class AudioPlayer {

    public static final String STATUS_PLAYING = "playing";
    public static final String STATUS_PAUSED = "paused";
    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_RELEASED = "released";

    public static final AudioPlayer INSTANCE = new AudioPlayer();

    public static final class Holder {
        public static final AudioPlayer INSTANCE = AudioPlayer.INSTANCE;
    }

    public static final class SingletonHolder {
        public static final AudioPlayer instance = AudioPlayer.INSTANCE;
    }

    /** Playback callbacks; each one is optional. */
    public interface PlaybackListener {
        default void onStatusChanged(String playPath, String newStatus) {
        }

        default void onPrepared(MediaPlayer mediaPlayer) {
        }

        default void onStart(MediaPlayer mediaPlayer) {
        }

        default void onPause(MediaPlayer mediaPlayer) {
        }

        default void onCompletion(MediaPlayer mediaPlayer) {
        }

        default void onError(String uri, String errorMsg) {
        }
    }

    public MediaPlayer mediaPlayer = new MediaPlayer();
    /** True from play() until pause, completion or release. */
    public boolean playing;
    private String currentPath;
    private PlaybackListener listener;
    private boolean prepared;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isPlaying() {
        try {
            return prepared && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public boolean isCurrentPath(String path) {
        return !TextUtils.isEmpty(path) && path.equals(currentPath);
    }

    public boolean isPlayingPath(String path) {
        return isCurrentPath(path) && isPlaying();
    }

    /** Plays {@code path} from the start; false when it cannot be opened. */
    public boolean playUrl(String path, PlaybackListener playbackListener) {
        release();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        listener = playbackListener;
        currentPath = path;
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            PlaybackListener l = listener;
            if (l != null) {
                l.onPrepared(mp);
            }
            play();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            playing = false;
            PlaybackListener l = listener;
            if (l != null) {
                l.onStatusChanged(currentPath, STATUS_COMPLETED);
                l.onCompletion(mp);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            PlaybackListener l = listener;
            String failedPath = currentPath;
            release();
            if (l != null) {
                l.onError(failedPath, "MediaPlayer error " + what + "/" + extra);
            }
            return true;
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            PlaybackListener l = listener;
            release();
            if (l != null) {
                l.onError(path, String.valueOf(e.getMessage()));
            }
            return false;
        }
    }

    /** Plays {@code path}; {@code onCompletion} is told when it ends. */
    public boolean playUrl(String path, MediaPlayer.OnCompletionListener onCompletion) {
        return playUrl(path, new PlaybackListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (onCompletion != null) {
                    onCompletion.onCompletion(mediaPlayer);
                }
            }
        });
    }

    public boolean playUrlWithCallback(String path, MediaPlayer.OnCompletionListener onCompletion) {
        return playUrl(path, onCompletion);
    }

    /** Resumes (or starts) the prepared path. */
    public void play() {
        if (!prepared) {
            return;
        }
        mediaPlayer.start();
        playing = true;
        PlaybackListener l = listener;
        if (l != null) {
            l.onStatusChanged(currentPath, STATUS_PLAYING);
            l.onStart(mediaPlayer);
        }
    }

    public void pause() {
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        playing = false;
        PlaybackListener l = listener;
        if (l != null) {
            l.onStatusChanged(currentPath, STATUS_PAUSED);
            l.onPause(mediaPlayer);
        }
    }

    /** Stops and frees the player; the held path is forgotten. */
    public void release() {
        PlaybackListener l = listener;
        String path = currentPath;
        listener = null;
        currentPath = null;
        prepared = false;
        playing = false;
        try {
            mediaPlayer.reset();
            mediaPlayer.release();
        } catch (IllegalStateException ignored) {
        }
        mediaPlayer = new MediaPlayer();
        if (l != null && path != null) {
            l.onStatusChanged(path, STATUS_RELEASED);
        }
    }
}
