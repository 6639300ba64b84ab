/*
 * Runs a full-screen dialog that records a voice message, lets the user replay it and posts it as
 * an AudioResultEvent. A string state moves between normal, recording, ready and playing. setState
 * applies each state's side effects, and the click handler, the forwarded touches, the gesture
 * callbacks and the recorder callback all drive it. Recording length is not read from the recorder
 * but counted by a 60 ms RxJava timer into elapsedMillis, which also sets the length of the
 * playback progress timer; both timers are held in timerDisposable, which cancelTimer disposes. A
 * missing RECORD_AUDIO permission is requested, and the dialog closes right after the request is
 * launched.
 */
package app.chat.audio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import app.base.sheet.BaseDialogFragment;
import app.core.ActivityTracker;
import app.core.ToastHelper;
import app.media.AudioPlayer;
import app.media.AudioRecorder;
import app.threading.AppExecutors;
import app.track.ClickTracker;
import app.util.ViewUtils;

import com.obvovik.lanling.event.audio.AudioResultEvent;
import com.obvovik.lanling.feature.permission.Permission;
import com.obvovik.lanling.feature.permission.Task;
import com.airbnb.lottie.LottieAnimationView;
import com.obvovik.lanling.widget.audio.ChatAudioRecordButton;
import com.bellenor.coudui.R;

import io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

/**
 * 录音弹框
 */
public class ChatAudioRecordFragment extends BaseDialogFragment implements ChatAudioRecordButton.RecordGestureListener, AudioRecorder.RecordCallback {

    public static final String TAG = ChatAudioRecordFragment.class.getSimpleName();
    /**
     * The four values the state field takes; setState and the click handler both switch on them,
     * so a new state needs a case in each.
     */
    private static final String AUDIO_STATUS_NORMAL = "normal";
    private static final String AUDIO_STATUS_RECORDING = "recording";
    private static final String AUDIO_STATUS_READY = "ready";
    private static final String AUDIO_STATUS_PLAYING = "playing";

    /**
     * Inflated in onCreateView; every view lookup in onViewReady reads from it.
     */
    public View rootView;
    public ChatAudioRecordButton recordButton;
    /**
     * Replaced by each startRecording; stopRecording goes straight back to normal while it is
     * still null.
     */
    public AudioRecorder recorder;
    public File audioFile;
    /**
     * Built by stopRecording once a take of at least one second ends; the ready-state click plays
     * its file path, and it is cleared after posting or cancelling.
     */
    public AudioResultEvent recordResult;
    public LottieAnimationView waveView;
    public ImageView audioBgView;
    public Object sender;
    public ImageView touchIconView;
    public TextView remindText;
    /**
     * Current mode, one of the four status constants; assign it through setState so that state's
     * side effects run.
     */
    public String state = AUDIO_STATUS_NORMAL;
    /**
     * Recorded length in milliseconds, grown by 60 per timer tick rather than read from the
     * recorder; it also sets how long the playback progress runs.
     */
    public long elapsedMillis = 0L;
    public Disposable timerDisposable;
    public Vibrator vibrator;
    public ChatAudioRemindDialog permissionDialog;
    /**
     * Set when the timer reaches the 60 second limit and cleared on the next ACTION_DOWN, so
     * further ACTION_MOVE events in the same touch do not start a new take.
     */
    public boolean maxDurationReached = false;
    /**
     * Marks that the current touch produced an ACTION_MOVE; an ACTION_UP without it shows the
     * remind dialog and closes this one. Cleared by reset.
     */
    public boolean touchMoved = false;
    public boolean gestureActive = false;
    /**
     * Playback progress, advanced by the playing-state timer until it reaches elapsedMillis.
     */
    public long playedMillis = 0L;

    public static ChatAudioRecordFragment newInstance() {
        Bundle args = new Bundle();
        ChatAudioRecordFragment fragment = new ChatAudioRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the views and wires the button's gesture, long-press and click handlers to this
     * fragment. It applies the current state and then calls tryStartRecord at once, so opening the
     * dialog begins a take when permission is already held.
     */
    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        this.recordButton = rootView.findViewById(R.id.audio_record_button);
        this.waveView = rootView.findViewById(R.id.lottie_wave);
        this.audioBgView = rootView.findViewById(R.id.iv_audio_bg);
        this.touchIconView = rootView.findViewById(R.id.iv_audio_touch_icon);
        this.remindText = rootView.findViewById(R.id.tv_start_record_remind);
        waveView.playAnimation();
        recordButton.setCurrentFragment(this);
        recordButton.setSelected(true);
        recordButton.setRecordGestureListener(this);
        // The long-press handler returns tryStartRecord's result as its consumed flag.
        recordButton.setOnLongClickListener(v -> tryStartRecord());
        recordButton.setOnClickListener(v -> {
            ClickTracker.trackClick(v);
            // Taps are ignored while the button is marked busy, a flag tryStartRecord raises on
            // each attempt that reaches the button.
            if (recordButton.busy) {
                return;
            }
            // Tap behaviour per state: normal starts a take, recording stops it and keeps it
            // without sending, ready plays it, and playing stops playback.
            switch (state) {
                case AUDIO_STATUS_NORMAL:
                    checkPermissionAndRecord();
                    break;
                case AUDIO_STATUS_RECORDING:
                    stopRecording(true, false);
                    break;
                case AUDIO_STATUS_READY:
                    if (recordResult != null) {
                        AudioPlayer audioPlayer = AudioPlayer.Holder.INSTANCE;
                        // The completion callback returns to ready; the state moves to playing
                        // only when the player reports that playback started.
                        boolean result = audioPlayer.playUrlWithCallback(recordResult.getFilePath(), mediaPlayer -> {
                            cancelTimer();
                            setState(AUDIO_STATUS_READY);
                        });
                        if (result) {
                            setState(AUDIO_STATUS_PLAYING);
                        }
                    }
                    break;
                case AUDIO_STATUS_PLAYING:
                    stopPlayback();
                    break;
            }
        });

        Context context = getContext();
        if (context != null) {
            // Left null when there is no context; startRecording checks for null before the short
            // start vibration.
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        // Reapplies the current state so the button views and timers match it once the views are
        // bound.
        setState(state);
        tryStartRecord();
    }

    @Override
    public void onMoveOutside() {
        // The finger left the button: the views take their unselected look and the hint switches
        // to the cancel text.
        updateButtonState(false);
    }

    @Override
    public void onMoveInside() {
        updateButtonState(true);
    }

    @Override
    public void onFinished() {
        AppExecutors.executeOnMainThread(() -> {
            ToastHelper.getInstance().showToast(getString(R.string.audio_record_error), true);
            stopRecording(false, false);
        });
    }

    /**
     * true gives the selected look and the start hint, false the unselected look and the cancel
     * hint; it is used on moving in or out and on entering normal or recording.
     */
    public final void updateButtonState(boolean flag) {
        audioBgView.setSelected(flag);
        touchIconView.setSelected(flag);
        recordButton.setSelected(flag);
        remindText.setText(flag ? R.string.loosen_start_record : R.string.loosen_cancel_record);
    }

    /**
     * Acts only on a change; when the gesture ends during recording, the take is stopped and kept
     * in ready without being sent.
     */
    public void setGestureActive(boolean gestureActive) {
        if (this.gestureActive == gestureActive) {
            return;
        }
        this.gestureActive = gestureActive;
        if (!gestureActive && TextUtils.equals(state, AUDIO_STATUS_RECORDING)) {
            stopRecording(true, false);
        }
    }

    /**
     * Starts a take through the button's gesture listener, which onViewReady sets to this
     * fragment. It returns false outside normal state, and true whenever the button has a context,
     * even if only a permission request was launched.
     */
    public final boolean tryStartRecord() {
        boolean started = false;
        if (!TextUtils.equals(state, AUDIO_STATUS_NORMAL)) {
            return false;
        }
        ChatAudioRecordButton button = this.recordButton;
        if (button.getContext() != null) {
            // Sending is reported only on the change from not busy to busy.
            if (!button.busy) {
                ChatAudioRecordButton.RecordGestureListener listener = button.gestureListener;
                if (listener != null) {
                    listener.onSendingChanged(true);
                }
            }
            button.busy = true;
            if (ContextCompat.checkSelfPermission(button.getContext(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                ChatAudioRecordButton.RecordGestureListener listener = button.gestureListener;
                if (listener != null) {
                    // With permission held this reaches onRecordStart here, which checks again and
                    // calls startRecording.
                    listener.onRecordStart();
                    button.recordStarted = true;
                }
            } else {
                // a permission request is already in progress
                if (button.requestingPermission) {
                    return started;
                }
                // Blocks a second request while one is pending; it is lowered here when no
                // activity can be found.
                button.requestingPermission = true;
                FragmentActivity activity;
                if (button.getContext() instanceof FragmentActivity) {
                    activity = (FragmentActivity) button.getContext();
                } else {
                    // Falls back to the tracked current activity when the button's context is not
                    // a FragmentActivity.
                    activity = ActivityTracker.getInstance().getCurrentActivity();
                }
                if (activity == null) {
                    button.requestingPermission = false;
                    return started;
                }
                Task task = new Task(activity, Permission.getDefaultRecord());
                task.addPermissions("android.permission.RECORD_AUDIO");
                task.onGranted(() -> {
                    button.onRecordPermissionGranted();
                    return Unit.INSTANCE;
                });
                task.onDenied(() -> {
                    button.onRecordPermissionDenied();
                    return Unit.INSTANCE;
                });
                task.onHoldDoNotAskAgain(permission -> {
                    button.onRecordPermissionDeniedForever(permission);
                    return Unit.INSTANCE;
                });
                task.request();
                // Without waiting for the answer, the attempt is finished as failed;
                // onRecordFinish(false) then resets and closes this dialog.
                ChatAudioRecordButton.RecordGestureListener listener = button.gestureListener;
                if (listener != null) {
                    listener.onRecordFinish(false);
                    button.gestureListener.onSendingChanged(false);
                }
            }
            started = true;
        }
        return started;
    }

    /**
     * Records at once if RECORD_AUDIO is granted; otherwise it asks for it, starts recording from
     * the grant callback and shows a toast on refusal. reset runs right after the request, so this
     * dialog closes while the system prompt is shown.
     */
    public final void checkPermissionAndRecord() {
        if (getActivity() == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        } else {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            Task task = new Task(activity, Permission.getDefaultRecord());
            task.addPermissions("android.permission.RECORD_AUDIO");
            task.onGranted(() -> {
                onPermissionGranted(this);
                return Unit.INSTANCE;
            });
            task.onDenied(() -> {
                ToastHelper.getInstance().showToast(getString(R.string.permission_audio_record), true);
                return Unit.INSTANCE;
            });
            task.onHoldDoNotAskAgain(group -> {
                ToastHelper.getInstance().showToast(getString(R.string.permission_audio_record), true);
                return Unit.INSTANCE;
            });
            task.request();
            reset();
        }
    }

    /**
     * Gesture start: it always passes through the permission check before startRecording.
     */
    @Override
    public void onRecordStart() {
        checkPermissionAndRecord();
    }

    @Override
    public void onRecordFinish(boolean success) {
        if (success) {
            stopRecording(true, true);
        } else {
            stopRecording(false, false);
            setState(AUDIO_STATUS_NORMAL);
            recordResult = null;
            reset();
        }
    }

    /**
     * No-op: sending changes reported by the button need no action here.
     */
    @Override
    public void onSendingChanged(boolean sending) {

    }

    /**
     * Handles touches forwarded from outside the button: the flags are updated first, and each
     * event is then passed on to recordButton.onTouchEvent.
     */
    public void handleTouch(MotionEvent event) {
        if (recordButton != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A new touch clears the limit flag, so this gesture may record again.
                maxDurationReached = false;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchMoved = true;
                if (!maxDurationReached) {
                    // Moving starts a take; tryStartRecord returns early outside normal state, so
                    // later moves do nothing.
                    tryStartRecord();
                }
            }
            // A touch that ends without moving shows the remind dialog and closes this one instead
            // of recording.
            if (!touchMoved && event.getAction() == MotionEvent.ACTION_UP) {
                showPermissionDialog();
                reset();
            }
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                reset();
            }
            recordButton.onTouchEvent(event);
        }
    }

    /**
     * Returns to normal, which stops the timer and releases the player, then dismisses with state
     * loss allowed so this works after the host has saved its state.
     */
    public final void reset() {
        touchMoved = false;
        setState(AUDIO_STATUS_NORMAL);
        dismissAllowingStateLoss();
    }

    public void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isAdded()) {
            permissionDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Static entry used by the permission grant callback to begin recording on the given fragment.
     */
    public static void onPermissionGranted(ChatAudioRecordFragment fragment) {
        fragment.startRecording();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen transparent style without a title bar; onResume also sizes the window to the
        // screen.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenTransparentStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_audio_record_view, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the running timer so its ticks stop changing state once the view is gone.
        cancelTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stretches the dialog window to the full screen width and height; requireNonNull throws
        // if there is no dialog.
        Objects.requireNonNull(getDialog()).getWindow().setLayout(ViewUtils.getScreenWidth(getContext()), ViewUtils.getScreenHeight(getContext()));
        waveView.playAnimation();
    }

    @Override
    public void onStop() {
        // Leaving the screen while recording, ready or playing discards the take and returns to
        // normal.
        if (!TextUtils.equals(state, AUDIO_STATUS_NORMAL)) {
            stopRecording(false, false);
        }
        waveView.pauseAnimation();
        super.onStop();
    }

    /**
     * Stores the new state, then applies its side effects. Normal clears the duration, file,
     * progress and timer and releases the shared player; recording updates the views; ready
     * changes nothing more; playing starts a progress timer.
     */
    public final void setState(String status) {
        this.state = status;
        switch (status) {
            case AUDIO_STATUS_NORMAL:
                updateButtonState(true);
                cancelTimer();
                elapsedMillis = 0L;
                audioFile = null;
                playedMillis = 0L;
                AudioPlayer.Holder.INSTANCE.release();
                break;
            case AUDIO_STATUS_RECORDING:
                updateButtonState(true);
                break;
            case AUDIO_STATUS_READY:
                break;
            case AUDIO_STATUS_PLAYING:
                playedMillis = 0L;
                // ticks every elapsed/1000 ms, so playback ends after about 1000 ticks
                long count = elapsedMillis / 1000L;
                // Example: a 5040 ms take gives a 5 ms period; playedMillis grows by 5 per tick
                // and reaches 5040 after 1008 ticks, about the length of the take. stopRecording
                // reaches ready only with at least 1000 ms, which keeps the period at least 1 ms.
                Flowable<Long> flowable = Flowable.interval(0L, count, TimeUnit.MILLISECONDS);
                // Ticks the subscriber cannot keep up with are dropped and not counted, so the
                // progress can end later than wall time.
                timerDisposable = new FlowableOnBackpressureDrop<>(flowable)
                        .compose(ViewUtils::applyFlowableSchedulers)
                        .subscribe(tick -> {
                            playedMillis += count;
                            if (playedMillis >= elapsedMillis) {
                                stopPlayback();
                            }
                        });
                break;
        }
    }

    /**
     * Clears the previous take, then creates a new file and a recorder reporting to this fragment.
     * On success it vibrates for 50 ms, starts the duration timer and enters recording; a failed
     * start returns to normal with an error toast.
     */
    public final void startRecording() {
        recordResult = null;
        cancelTimer();
        elapsedMillis = 0L;
        audioFile = null;
        playedMillis = 0L;
        audioFile = ViewUtils.createFile(4);
        recorder = new AudioRecorder(audioFile);
        recorder.callback = this;
        try {
            recorder.startRecording();
            if (vibrator != null) {
                vibrator.vibrate(50L);
            }
            startTimer();
            setState(AUDIO_STATUS_RECORDING);
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            setState(AUDIO_STATUS_NORMAL);
            ToastHelper.getInstance().showToast("error", true);
        }
    }

    /**
     * Counts duration by ticks rather than by clock time: each 60 ms tick adds 60, so the limit at
     * 60000 is reached after 1000 ticks. Dropped ticks make the count run short.
     */
    public final void startTimer() {
        Flowable<Long> flowable = Flowable.interval(0L, 60L, TimeUnit.MILLISECONDS);
        timerDisposable = new FlowableOnBackpressureDrop<>(flowable)
                .compose(ViewUtils::applyFlowableSchedulers)
                .subscribe(tick -> {
                    elapsedMillis += 60L;
                    // stop and send once the 60 second limit is reached
                    if (elapsedMillis / 1000L >= 60L) {
                        // Keeps later ACTION_MOVE events of this touch from starting a new take
                        // after the automatic send.
                        maxDurationReached = true;
                        stopRecording(true, true);
                    }
                });
    }

    /**
     * Shows ChatAudioRemindDialog, created once and reused. Any showing copy is dismissed first,
     * and it is shown only while this fragment is added and at least resumed; otherwise the call
     * does nothing.
     */
    public final void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new ChatAudioRemindDialog();
        }
        dismissPermissionDialog();
        if (isAdded() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            permissionDialog.show(getParentFragmentManager(), ChatAudioRemindDialog.Companion.getSimpleName());
        }
    }

    /**
     * ready false discards the take. ready true keeps it if it ran at least one second, and
     * otherwise shows the remind dialog and closes. sendInstantly posts a kept result at once and
     * closes instead of waiting in ready.
     */
    public final void stopRecording(final boolean ready, final boolean sendInstantly) {
        cancelTimer();
        if (recorder == null) {
            setState(AUDIO_STATUS_NORMAL);
            return;
        }
        recorder.callback = null;
        if (recorder.recording) {
            recorder.recording = false;
        }
        if (!ready) {
            setState(AUDIO_STATUS_NORMAL);
        } else if (elapsedMillis < 1000L) {
            showPermissionDialog();
            reset();
        } else {
            // The result is built 128 ms later on the main thread, using the file and
            // elapsedMillis as they are at that moment.
            Single.timer(128L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        // The event carries the file path, empty when there is no file, and the
                        // counted duration.
                        recordResult = new AudioResultEvent(sender, audioFile == null ? "" : audioFile.getPath(), elapsedMillis);
                        setState(AUDIO_STATUS_READY);
                        // Sending passes through ready, and then normal clears the file and
                        // duration before the post; the event already holds both values.
                        if (sendInstantly) {
                            setState(AUDIO_STATUS_NORMAL);
                            if (recordResult != null) {
                                recordResult.post();
                            }
                            recordResult = null;
                            reset();
                        }
                    }, Throwable::printStackTrace);
        }
        io.reactivex.Observable.timer(3L, TimeUnit.SECONDS)
                .subscribe(it -> {
                }, exception -> {
                }, () -> {
                });
    }

    /**
     * Disposes whichever timer is held in timerDisposable, the recording one or the playback one.
     */
    public final void cancelTimer() {
        ViewUtils.dispose(new Disposable[]{timerDisposable});
    }

    /**
     * Stops the progress timer, pauses the shared player and returns to ready so the take can be
     * played again; without a result, only the timer stops.
     */
    public final void stopPlayback() {
        cancelTimer();
        if (recordResult != null) {
            AudioPlayer.Holder.INSTANCE.pause();
            setState(AUDIO_STATUS_READY);
        }
    }

    /**
     * Shows the dialog even after the host has saved its state, by committing with state loss
     * allowed.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // set the dialog's shown flags directly so the transaction can be committed without the state check
        try {
            Field mDismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(this, false);
            Field mShownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, true);
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            // Any failure in the reflective path, including a private field that cannot be found,
            // falls back to the standard show.
            super.show(manager, tag);
        }
    }
}
