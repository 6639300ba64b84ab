/*
 * Routes touch events from the chat screen to the ChatViewController held in target, with mode
 * choosing the behavior. Mode 1 calls showQuadeLio when the finger lifts and calls updatePanel for
 * every event, then returns false so the touch still reaches the view. Mode 0 drives
 * press-to-record audio. On the first press it creates the ChatAudioRecordFragment if needed and
 * picks a panel or the record dialog based on the bottom layout's visibility. It then passes each
 * event of the gesture to that fragment and consumes it. Any other mode throws.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout;

import app.chat.audio.ChatAudioRecordFragment;

import com.obvovik.lanling.R;
import com.obvovik.lanling.feature.chat.controller.ChatViewController;

import kotlin.jvm.internal.Intrinsics;

public final class ChatTouchListener implements View.OnTouchListener {
    /**
     * Selects the branch in onTouch; only 0 and 1 are handled, and anything else reaches throw
     * null.
     */
    public final int mode;
    /**
     * Both branches cast this to ChatViewController, so an object of another type fails with
     * ClassCastException on the first touch.
     */
    public final Object target;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                Intrinsics.checkNotNullExpressionValue(event, "event");
                // Action 1 is MotionEvent.ACTION_UP, so showQuadeLio runs once per tap at release,
                // while updatePanel below runs for down, move and up alike.
                if (event.getAction() == 1) {
                    ((ChatViewController) target).showQuadeLio();
                }
                ((ChatViewController) target).updatePanel("", null, false);
                // Returning false leaves the event unconsumed, so the touched view keeps its own
                // handling of it.
                return false;
            }
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(event, "motionEvent");
        // Action 0 is ACTION_DOWN, so the setup below happens once per gesture; later move and up
        // events skip straight to handleTouch.
        if (event.getAction() == 0) {
            ChatViewController chatViewController = (ChatViewController) target;
            // Create the audio record fragment lazily on the first press
            if (!chatViewController.activity.isDestroyed() && chatViewController.fragment == null) {
                ChatAudioRecordFragment newInstance = ChatAudioRecordFragment.newInstance();
                chatViewController.fragment = newInstance;
                newInstance.sender = chatViewController.presenter.getLock();
            }
            KPSwitchFSPanelLinearLayout kPSwitchFSPanelLinearLayout = chatViewController.activity.findViewById(R.id.chat_bottom_emoji_layout);
            Intrinsics.checkNotNullExpressionValue(kPSwitchFSPanelLinearLayout, "activity.chat_bottom_emoji_layout");
            // With the bottom panel open, a visible panel switches to audio mode and anything
            // else opens the gift panel.
            if (kPSwitchFSPanelLinearLayout.getVisibility() == View.VISIBLE) {
                if (chatViewController.hasVisiblePanel((View) null)) {
                    chatViewController.showOnlyPanel((View) null);
                    chatViewController.setAudioMode(true);
                    ChatAudioRecordFragment chatAudioRecordFragment = chatViewController.fragment;
                    if (chatAudioRecordFragment != null) {
                        chatAudioRecordFragment.show(chatViewController.activity.getSupportFragmentManager(), ChatAudioRecordFragment.TAG);
                    }
                } else {
                    chatViewController.showQuadeLio();
                }
            } else {
                // With the bottom panel hidden, the record dialog is shown before audio mode is
                // set, the reverse of the order in the visible-panel branch.
                chatViewController.showOnlyPanel((View) null);
                ChatAudioRecordFragment chatAudioRecordFragment2 = chatViewController.fragment;
                if (chatAudioRecordFragment2 != null) {
                    chatAudioRecordFragment2.show(chatViewController.activity.getSupportFragmentManager(), ChatAudioRecordFragment.TAG);
                }
                chatViewController.setAudioMode(true);
            }
        }
        // The fragment can still be null here if the activity was destroyed before the first
        // press; then no dialog was shown and the event is not forwarded.
        ChatAudioRecordFragment chatAudioRecordFragment3 = ((ChatViewController) target).fragment;
        if (chatAudioRecordFragment3 != null) {
            chatAudioRecordFragment3.handleTouch(event);
        }
        // Returning true for every event keeps the move and up events of this gesture coming to
        // this listener.
        return true;
    }

    public ChatTouchListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
