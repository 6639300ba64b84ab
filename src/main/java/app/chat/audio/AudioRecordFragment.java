/*
 * Drives a four-state audio recording panel whose state string moves between "normal",
 * "recording", "ready" and "playing". Taps and long presses on the record button start recording
 * once the microphone permission is granted. A 90 ms ticker then counts elapsed time and caps it
 * at 90 seconds. finishRecording either discards the take or wraps the file path and duration into
 * an AudioResultEvent. In the ready state the take can be played back, deleted or committed, and
 * committing posts the event. setState is the only place that assigns the state and reshapes the
 * views, so every transition goes through it.
 */
package app.chat.audio;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.obvovik.lanling.event.audio.AudioResultEvent;
import com.obvovik.lanling.feature.permission.Permission;
import com.obvovik.lanling.feature.permission.Task;
import com.obvovik.lanling.widget.audio.AudioRecordButton;
import com.bellenor.coudui.R;

import com.github.florent37.viewanimator.ViewAnimator;
import com.github.florent37.viewanimator.AnimationBuilder;
import app.base.sheet.BaseFragment2;
import app.core.ActivityTracker;
import app.core.ToastHelper;
import app.media.AudioPlayer;
import app.media.AudioRecorder;
import app.threading.AppExecutors;
import app.track.ClickTracker;
import app.util.ViewUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 录音 fragment
 */
public class AudioRecordFragment extends BaseFragment2 implements AudioRecordButton.RecordGestureListener, AudioRecorder.RecordCallback {

    /**
     * Handed as the first argument to each AudioResultEvent built in finishRecording.
     */
    public Object sender;

    /**
     * Holds whichever ticker is running: the recording ticker from startTimer or the playback
     * ticker from the "playing" branch of setState. Both are disposed through this one field, so
     * starting one overwrites the reference to the other.
     */
    public Disposable timerSubscription;

    public View rootView;
    public TextView normalTitleView;
    public TextView recordingTitleView;
    public TextView timeView;
    public View outsideCircleView;
    public AudioRecordButton recordButton;
    public ProgressBar progressBar;

    public ImageView centerStatusView;

    public ImageButton deleteButton;
    public TextView deleteTitleView;

    public ImageButton commitButton;
    public TextView commitTitleView;

    public AudioRecorder recorder;         // 录音
    public AudioResultEvent audioEvent;    // 最终的录音数据
    public File audioFile;                 // 最终的录音文件
    /**
     * Only the four strings "normal", "recording", "ready" and "playing" are handled; any other
     * value matches no case in setState, updateStatusIcon or the click handler.
     */
    public String state = "normal";        // 录音视图状态
    public Vibrator vibrator;              // 震动
    /**
     * Counted in 90 ms steps by startTimer rather than read from the recorder; finishRecording
     * rejects takes under 1000 ms.
     */
    public long recordedDuration = 0L;     // 录制时长
    public long playedDuration = 0L;       // 播放时长
    public ViewAnimator animator;        // 视图相关的动画

    public static AudioRecordFragment newInstance() {
        Bundle args = new Bundle();
        AudioRecordFragment fragment = new AudioRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The child views are looked up later in onActivityCreated, so rootView must already be
        // set when that runs.
        rootView = inflater.inflate(R.layout.fragment_audio_record_view, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        normalTitleView = rootView.findViewById(R.id.audio_record_title_normal);
        recordingTitleView = rootView.findViewById(R.id.audio_record_title_recording);
        timeView = rootView.findViewById(R.id.audio_record_time);
        outsideCircleView = rootView.findViewById(R.id.audio_record_video_outside_circle);
        recordButton = rootView.findViewById(R.id.audio_record_button);
        progressBar = rootView.findViewById(R.id.audio_record_update_progress);

        centerStatusView = rootView.findViewById(R.id.audio_record_center_status);

        deleteButton = rootView.findViewById(R.id.audio_record_delete);
        deleteTitleView = rootView.findViewById(R.id.audio_record_title_delete);

        commitButton = rootView.findViewById(R.id.audio_record_commit);
        commitTitleView = rootView.findViewById(R.id.audio_record_title_commit);

        // Registers this fragment for the button's gesture callbacks, including onStartRecord,
        // onRecordEnd and the slide callbacks below.
        recordButton.setRecordGestureListener(this);
        // Mirrors the button's own long-press handling. It marks the press as a long click and
        // notifies the listener once. It then starts recording at once if RECORD_AUDIO is already
        // granted, or requests it and routes the result back to the button. Returning true
        // consumes the long press, and the click handler also ignores presses flagged as long
        // clicks.
        recordButton.setOnLongClickListener(v -> {
            // 如果当前不处于正常状态（录制状态等）则不进行点击事件
            if (!TextUtils.equals(state, "normal")) return false;
            AudioRecordButton button = recordButton;
            if (button.getContext() == null) return false;
            // onLongPress is reported only on the first long press, while isLongClick is still
            // false.
            if (!button.isLongClick) {
                AudioRecordButton.RecordGestureListener listener = button.recordGestureListener;
                if (listener != null) listener.onLongPress(true);
            }
            button.isLongClick = true;
            if (ContextCompat.checkSelfPermission(button.getContext(), Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                AudioRecordButton.RecordGestureListener listener = button.recordGestureListener;
                if (listener != null) {
                    // The listener is this fragment, so onStartRecord leads to startRecording,
                    // which runs its own permission Task before recording.
                    listener.onStartRecord();
                    button.isRecordStarted = true;
                }
            } else {
                // 正在申请权限时不重复申请
                if (button.isRequestingPermission) return false;
                // Set before the request so a repeated long press returns early; on the
                // no-activity path below it is cleared again.
                button.isRequestingPermission = true;
                // Task needs a FragmentActivity, so the tracked current activity is used when the
                // button's context is not one.
                FragmentActivity activity = button.getContext() instanceof FragmentActivity
                        ? (FragmentActivity) button.getContext()
                        : ActivityTracker.getInstance().getCurrentActivity();
                if (activity == null) {
                    button.isRequestingPermission = false;
                    return false;
                }
                Task task = new Task(activity, Permission.getDefaultRecord());
                task.addPermissions(Manifest.permission.RECORD_AUDIO);
                task.onGranted(() -> {
                    button.onPermissionGranted();
                    return Unit.INSTANCE;
                });
                task.onDenied(() -> {
                    button.onPermissionDenied();
                    return Unit.INSTANCE;
                });
                task.onHoldDoNotAskAgain(refuseKeys -> {
                    button.onPermissionNeverAskAgain(refuseKeys);
                    return Unit.INSTANCE;
                });
                task.request();
            }
            return true;
        });
        // Taps advance the state machine: normal starts recording, recording finishes and keeps
        // the take, ready starts playback, and playing stops it.
        recordButton.setOnClickListener(v -> {
            ClickTracker.trackClick(v);
            // 长按录音时不处理点击
            if (recordButton.isLongClick) return;
            // 点击时有一个缩放动画
            AnimationBuilder builder = ViewAnimator.animate(recordButton);
            float[] scale = {1f, 0.8f, 1f};
            builder.property("scaleX", scale);
            builder.property("scaleY", scale);
            AnimationBuilder clickAnimator = builder;
            clickAnimator.interpolator(new AccelerateDecelerateInterpolator());
            clickAnimator.duration(240L);
            builder.start();
            switch (state) {
                case "normal":
                    startRecording();
                    break;
                case "recording":
                    finishRecording(true, false);
                    break;
                case "ready":
                    // With no pending event a tap in the ready state does nothing.
                    AudioResultEvent result = audioEvent;
                    if (result != null){
                        // The state switches to "playing" only when the player reports that
                        // playback started. Its completion callback stops the playback ticker and
                        // returns to "ready".
                        if( AudioPlayer.SingletonHolder.instance.playUrlWithCallback(result.getFilePath(),
                                mp -> {
                                    ViewUtils.dispose(new Disposable[]{timerSubscription});
                                    setState("ready");
                                })){
                            setState("playing");
                        }
                    }
                    break;
                case "playing":
                    stopPlayback();
                    break;
            }
        });
        // Discards the take: setState("normal") resets the timer, progress and file reference and
        // releases the player, then the pending event is dropped without being posted.
        deleteButton.setOnClickListener(v -> {
            ClickTracker.trackClick(v);
            setState("normal");
            audioEvent = null;
        });
        // Posts the pending event, if any, after returning to normal, then clears audioEvent so
        // the same take cannot be posted twice from here.
        commitButton.setOnClickListener(v -> {
            ClickTracker.trackClick(v);
            setState("normal");
            if (audioEvent != null) audioEvent.post();
            audioEvent = null;
        });
        // 震动
        Context context = getContext();
        // The vibrator stays null when there is no context; startRecording checks for that before
        // vibrating.
        if (context != null) vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Applies the current state, "normal" on first creation, to the freshly bound views.
        setState(state);
    }

    @Override
    public void onStop() {
        // 当前 fragment 停止并且不处于正常状态（录制中等）则直接结束录音
        if (!TextUtils.equals(state, "normal")) finishRecording(false, false);
        super.onStop();
    }

    /**
     * 开始录音，进行相应的的初始化及动态权限申请
     */
    public final void startRecording() {
        // Task needs a live activity, and the callbacks call getString and touch views, so nothing
        // is requested unless the fragment is attached.
        if (getActivity() == null) return;
        FragmentActivity activity = getActivity();
        if (activity != null && isAdded()) {
            Task task = new Task(activity,Permission.getDefaultRecord());
            task.addPermissions(Manifest.permission.RECORD_AUDIO);
            // Each start clears the previous event and counters, then builds a fresh output file
            // and recorder, so a new take never inherits the last one's duration.
            task.onGranted(() -> {
                audioEvent = null;
                resetRecordState();
                audioFile = ViewUtils.createFile(4);
                recorder = new AudioRecorder(audioFile);
                // Registering this fragment lets the recorder report failure through onFinished;
                // finishRecording unhooks it again.
                recorder.callback = this;
                // If starting throws, the vibration, the ticker and the recording state are never
                // reached; the panel goes back to normal and shows a toast.
                try {
                    recorder.startRecording();
                    if (vibrator != null) vibrator.vibrate(50);//震动50ms
                    startTimer();
                    setState("recording");
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                    setState("normal");
                    ToastHelper.getInstance().showToast("error",true);
                }
                return Unit.INSTANCE;
            });
            // Both denial paths only show a toast and leave the state unchanged.
            task.onDenied(() -> {
                ToastHelper.getInstance().showToast(getString(R.string.permission_audio_record), true);
                return Unit.INSTANCE;
            });
            task.onHoldDoNotAskAgain(refuseKeys -> {
                ToastHelper.getInstance().showToast(getString(R.string.permission_audio_record), true);
                return Unit.INSTANCE;
            });

            task.request();
        }
    }

    @Override
    public void onStartRecord() {
        // Called by the button's own permission-checked start; it still passes through the
        // permission Task in startRecording.
        startRecording();
    }

    /**
     * 结束录音
     * @param isCut                     是否保留录音，是则校验时长并准备录音数据，否则直接恢复正常状态
     * @param selfDestructedVideoResult 是否直接发送录音结果
     */
    public final void finishRecording(boolean isCut, boolean selfDestructedVideoResult) {
        // 停止计时及动画效果
        ViewUtils.dispose(new Disposable[]{timerSubscription});
        // With the ticker disposed just above, recordedDuration is frozen, so the 1000 ms check
        // below sees its final value.
        if (animator != null) animator.cancel();
        // 录音对象为 null 则恢复正常状态，防止出错
        if (recorder == null) {
            setState("normal");
            return;
        }
        // With the callback unhooked, this recorder can no longer reach onFinished, which would
        // call finishRecording again.
        recorder.callback = null;
        // Only the recorder's recording flag is cleared here; the recorder reference itself is
        // kept.
        if (recorder.recording) {
            recorder.recording = false;
        }

        if (!isCut) {
            // 不合规则直接恢复正常状态
            setState("normal");
        } else {
            // 录音时间小于 1S 时不合规,并提示用户
            if (recordedDuration < 1000L) {
                ToastHelper.getInstance().showToast(getString(R.string.audio_record_top_short_tip), true);
                setState("normal");
            } else {
                // 录音合规，准备数据并进入就绪状态
                Single.timer(128, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> {
                    File file = audioFile;
                    // A null file yields an empty path in the event.
                    audioEvent = new AudioResultEvent(sender,
                            file == null ? "" : file.getPath(),
                            recordedDuration);
                    setState("ready");
                    // With the second flag true, the ready state is only passed through. The panel
                    // drops back to normal and the event is posted at once, as the commit button
                    // would do.
                    if (selfDestructedVideoResult) {
                        setState("normal");
                        if (audioEvent != null) audioEvent.post();
                        audioEvent = null;
                    }
                },Throwable::printStackTrace);
            }
        }
        Observable.timer(3, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });


    }

    /**
     * 结束播放
     */
    public final void stopPlayback() {
        // The ticker is disposed even when there is no pending event, but the player is paused and
        // the state moved to ready only when a take exists.
        ViewUtils.dispose(new Disposable[]{timerSubscription});
        if (audioEvent != null) {
            AudioPlayer.SingletonHolder.instance.pause();
            setState("ready");
        }
    }

    /**
     * 重置录音状态
     */
    public final void resetRecordState() {
        // Cancels the ticker and the pulse animation, then zeroes the counters and the time text.
        ViewUtils.dispose(new Disposable[]{timerSubscription});
        if (animator != null) animator.cancel();
        timeView.setText("0 s");
        playedDuration = 0;
        // Restores the scale of 1000 that the recording ticker expects, because it writes its tick
        // index (0 to 999 over 90 s) as progress.
        progressBar.setMax(1000);
        progressBar.setProgress(0);
        progressBar.setProgress(0);
        recordedDuration = 0;
        audioFile = null;
    }

    /**
     * 设置当前的录音状态
     * @param status 新的录音状态
     */
    public final void setState(String status) {
        // The state is stored before any view work because updateStatusIcon and the click handler
        // read this field.
        state = status;
        switch (status) {
            // The null check skips view updates while the views are not yet bound, but the player
            // is released in every case.
            case "normal":
                if (normalTitleView != null) {
                    normalTitleView.setText(R.string.audio_record_tip);
                    animateVisibility(normalTitleView, true);
                    animateVisibility(recordingTitleView, false);
                    animateVisibility(timeView, false);
                    animateVisibility(outsideCircleView, false);
                    animateVisibility(progressBar, false);
                    animateScale(deleteButton, false);
                    animateScale(commitButton, false);
                    deleteTitleView.setVisibility(View.GONE);
                    commitTitleView.setVisibility(View.GONE);
                    updateStatusIcon();
                    // Entering normal always ends with resetRecordState, so it also disposes any
                    // ticker and zeroes both durations.
                    resetRecordState();
                }
                AudioPlayer.SingletonHolder.instance.release();
                break;
            case "recording":
                if (recordingTitleView != null) {
                    // The hint depends on whether recording was started by a long press or by a
                    // tap.
                    final String tip = recordButton.isLongClick
                            ? getString(R.string.audio_record_long_press_tip) : getString(R.string.audio_record_click_tip);
                    recordingTitleView.setTextColor(ViewUtils.getColor(R.color.colorOnBackground));
                    recordingTitleView.setText(tip);
                    animateVisibility(normalTitleView, false);
                    animateVisibility(recordingTitleView, true);
                    animateVisibility(timeView, true);
                    animateVisibility(outsideCircleView, true);
                    animateVisibility(progressBar, true);
                    animateScale(deleteButton, false);
                    animateScale(commitButton, false);
                    deleteTitleView.setVisibility(View.GONE);
                    commitTitleView.setVisibility(View.GONE);
                    updateStatusIcon();
                    startPulseAnimation();
                }
                break;
            case "ready":
                if (recordingTitleView != null) {
                    recordingTitleView.setTextColor(ViewUtils.getColor(R.color.colorOnBackground));
                    recordingTitleView.setText(R.string.audio_record_finished);
                    animateVisibility(normalTitleView, false);
                    animateVisibility(recordingTitleView, true);
                    animateVisibility(timeView, true);
                    animateVisibility(outsideCircleView, true);
                    animateVisibility(progressBar, true);
                    animateScale(deleteButton, true);
                    animateScale(commitButton, true);
                    deleteTitleView.setVisibility(View.VISIBLE);
                    commitTitleView.setVisibility(View.VISIBLE);
                    updateStatusIcon();
                    // Ready stops the pulse animation that recording or playing left running.
                    if (animator != null) {
                        animator.cancel();
                    }
                }
                break;
            case "playing":
                if (recordingTitleView != null) {
                    recordingTitleView.setTextColor(ViewUtils.getColor(R.color.colorOnBackground));
                    recordingTitleView.setText(R.string.audio_record_finished);
                    animateVisibility(normalTitleView, false);
                    animateVisibility(recordingTitleView, true);
                    animateVisibility(timeView, true);
                    animateVisibility(outsideCircleView, true);
                    animateVisibility(progressBar, true);
                    animateScale(deleteButton, true);
                    animateScale(commitButton, true);
                    deleteTitleView.setVisibility(View.VISIBLE);
                    commitTitleView.setVisibility(View.VISIBLE);
                    updateStatusIcon();
                    startPulseAnimation();
                    // 播放进度按录音时长分成 1000 步更新
                    int max = (int) recordedDuration;
                    playedDuration = 0L;
                    progressBar.setMax(max);
                    progressBar.setProgress(0);
                    final long step = recordedDuration / 1000L;
                    // The playback ticker is timed from recordedDuration, not from the player.
                    // Once playedDuration reaches the full duration, it calls stopPlayback.
                    timerSubscription = Flowable.interval(0L, step, TimeUnit.MILLISECONDS)
                            .onBackpressureDrop()
                            .compose(ViewUtils::applyFlowableSchedulers)
                            .subscribe(tick -> {
                                playedDuration += step;
                                progressBar.setProgress((int) playedDuration);
                                // Shows whole seconds, e.g. 12,588 ms is displayed as "12 s".
                                String time = playedDuration / 1000L + " s";
                                timeView.setText(time);
                                if (playedDuration >= recordedDuration) {
                                    stopPlayback();
                                }
                            });
                }
                break;
        }
    }

    /**
     * 开始录音计时，最长 90 秒
     */
    public final void startTimer() {
        // Emits every 90 ms, starting at once, so after emission k (counted from 0)
        // recordedDuration is 90 × (k + 1). Ticks the consumer cannot take are dropped, so only
        // delivered ticks are counted. The 90 s limit is hit at k = 999 (90,000 ms), where
        // progress shows 999 of 1000, and finishRecording keeps the take.
        timerSubscription = Flowable.interval(0L, 90L, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(ViewUtils::applyFlowableSchedulers)
                .subscribe(tick -> {
                    recordedDuration += 90L;
                    progressBar.setProgress(tick.intValue());
                    long seconds = recordedDuration / 1000L;
                    String time = seconds + " s";
                    timeView.setText(time);
                    if (seconds >= 90L) {
                        finishRecording(true, false);
                    }
                });
    }

    /**
     * 开始录制动画
     */
    public final void startPulseAnimation() {
        // Loops the button's scale 1 → 0.8 → 1 over 1.5 s, reversing each repeat, until cancelled.
        // The handle is kept in animator so finishRecording, resetRecordState and the ready state
        // can stop it.
        AnimationBuilder builder = ViewAnimator.animate(recordButton);
        float[] scale = {1f, 0.8f, 1f};
        builder.property("scaleX", scale);
        builder.property("scaleY", scale);
        AnimationBuilder pulseAnimator = builder;
        pulseAnimator.interpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.duration(1500L);
        pulseAnimator.repeatMode(ValueAnimator.REVERSE);
        pulseAnimator.repeatCount(ValueAnimator.INFINITE);
        animator = builder.start();
    }

    /**
     * Fades a view in or out over 100 ms. Calls that would not change visibility return early, so
     * repeated setState calls do not restart the fade.
     */
    public final void animateVisibility(View targetView, boolean visible) {
        if (visible) {
            if (targetView.getVisibility() == View.VISIBLE) return;
            AnimationBuilder builder = ViewAnimator.animate(targetView);
            builder.property("alpha", 0f, 1f);
            // 弹出时设置 view 为可见
            builder.onStart(() -> targetView.setVisibility(View.VISIBLE));
            AnimationBuilder showAnimator = builder;
            showAnimator.interpolator(new AccelerateDecelerateInterpolator());
            showAnimator.duration(100L);
            builder.start();
        } else {
            if (targetView.getVisibility() != View.VISIBLE) return;
            AnimationBuilder builder = ViewAnimator.animate(targetView);
            builder.property("alpha", 1f, 0f);
            // 动画结束时设置 view 不可见（位置不会被占用）
            builder.onStop(() -> targetView.setVisibility(View.GONE));
            AnimationBuilder hideAnimator = builder;
            hideAnimator.interpolator(new AccelerateDecelerateInterpolator());
            hideAnimator.duration(100L);
            builder.start();
        }
    }

    /**
     * Follows the same rules as animateVisibility, but scales the view between 0 and 1 over 200
     * ms, with an overshoot when it appears.
     */
    public final void animateScale(View targetView, boolean visible) {
        if (visible) {
            if (targetView.getVisibility() == View.VISIBLE) return;
            AnimationBuilder builder = ViewAnimator.animate(targetView);
            float[] scale = {0f, 1f};
            builder.property("scaleX", scale);
            builder.property("scaleY", scale);
            // 弹出时设置 view 为可见
            builder.onStart(() -> targetView.setVisibility(View.VISIBLE));
            AnimationBuilder showAnimator = builder;
            showAnimator.interpolator(new OvershootInterpolator());
            showAnimator.duration(200L);
            builder.start();
        } else {
            if (targetView.getVisibility() != View.VISIBLE) return;
            AnimationBuilder builder = ViewAnimator.animate(targetView);
            float[] scale = {1f, 0f};
            builder.property("scaleX", scale);
            builder.property("scaleY", scale);
            // 动画结束时设置 view 不可见（位置不会被占用）
            builder.onStop(() -> targetView.setVisibility(View.GONE));
            AnimationBuilder hideAnimator = builder;
            hideAnimator.interpolator(new AccelerateDecelerateInterpolator());
            hideAnimator.duration(200L);
            builder.start();
        }
    }

    @Override
    public void onSlideBack() {
        // Puts back the long-press hint in the normal text color, undoing onSlideToCancel.
        recordingTitleView.setTextColor(ViewUtils.getColor(R.color.colorOnBackground));
        recordingTitleView.setText(R.string.audio_record_long_press_tip);
    }

    @Override
    public void onSlideToCancel() {
        // Shows a different hint in the accent color; onSlideBack reverts both the text and the
        // color.
        recordingTitleView.setTextColor(ViewUtils.getColor(R.color.colorAccent));
        recordingTitleView.setText(R.string.audio_record_long_press_up_slide_tip);
    }

    @Override
    public void onLongPress(boolean isRemove) {
        // 不需要实现
    }

    @Override
    public void onRecordEnd(boolean isCancel) {
        // isCancel true keeps the take and posts it at once through finishRecording(true, true),
        // provided it lasted at least 1000 ms. False discards it and clears any pending event.
        if (isCancel) {
            finishRecording(true, true);
        } else {
            finishRecording(false, false);
            setState("normal");
            audioEvent = null;
        }
    }

    @Override
    public void onFinished() {
        // Posted to the main thread because it shows a toast and updates views; the take is
        // discarded.
        AppExecutors.executeOnMainThread(() -> {
            ToastHelper.getInstance().showToast(getString(R.string.audio_record_error), true);
            finishRecording(false,false);
        });
    }

    /**
     * 更新中间录音状态 icon
     */
    public final void updateStatusIcon() {
        // Any other state string leaves the icon unchanged.
        switch (state) {
            case "normal":
                centerStatusView.setImageResource(R.drawable.icon_audio_record_view_normal);
                break;
            case "recording":
                centerStatusView.setImageResource(R.drawable.icon_audio_record_view_recording);
                break;
            case "ready":
                centerStatusView.setImageResource(R.drawable.icon_audio_record_view_ready);
                break;
            case "playing":
                centerStatusView.setImageResource(R.drawable.icon_audio_record_view_playing);
                break;
        }
    }
}
