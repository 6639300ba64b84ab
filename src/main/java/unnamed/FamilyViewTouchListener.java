/*
 * Touch handler for a FamilyViewController passed as target. Index 0 drives an audio-record
 * button: on ACTION_DOWN it sets up audio recording and opens or switches the bottom media panel.
 * Every event of that gesture is then forwarded to the chat audio fragment, and the touch is
 * consumed. Index 1 hides the emoji panel on ACTION_UP when no @-mention is pending. It then
 * resets the sticker search and lets the touch pass on to the view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import app.chat.presenter.ChatMessagePresenter;
import app.chat.audio.ChatAudioRecordFragment;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.obvovik.lanling.R;
import com.obvovik.lanling.feature.family.controller.FamilyViewController;
import com.obvovik.lanling.feature.family.controller.InitAudioRecordKt;

public final class FamilyViewTouchListener implements View.OnTouchListener {
    public final int index;
    public final Object target;

    public FamilyViewTouchListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean hasMention = true;
        switch (this.index) {
            case 0:
                // Action 0 is MotionEvent.ACTION_DOWN, so the panel setup runs once per press and
                // not on moves or release.
                if (event.getAction() == 0) {
                    FamilyViewController controller = (FamilyViewController) this.target;
                    InitAudioRecordKt.initAudioRecord(controller);
                    View chatBottomEmojiLayout = (KPSwitchPanelLinearLayout) controller.getActivity().findViewById(R.id.chat_bottom_emoji_layout);
                    // Visibility 0 is View.VISIBLE. When the emoji layout is hidden, the media
                    // panel is shown, the record fragment is opened if one exists, and the panel
                    // is reported as visible.
                    if (chatBottomEmojiLayout.getVisibility() != 0) {
                        controller.showMediaPanel((View) null);
                        ChatAudioRecordFragment recordFragment = controller.getChatFragment();
                        if (recordFragment != null) {
                            recordFragment.show(controller.getActivity().getSupportFragmentManager(), ChatAudioRecordFragment.TAG);
                        }
                        controller.notifyPanelVisible(true);
                    } else if (controller.isOtherPanelVisible((View) null)) {
                        controller.showMediaPanel((View) null);
                        controller.notifyPanelVisible(true);
                        ChatAudioRecordFragment shownFragment = controller.getChatFragment();
                        if (shownFragment != null) {
                            shownFragment.show(controller.getActivity().getSupportFragmentManager(), ChatAudioRecordFragment.TAG);
                        }
                    } else {
                        controller.hideEmojiPanel();
                    }
                }
                // Runs for every action, so the record fragment receives the down, move and up
                // events; returning true keeps the rest of the gesture coming to this listener.
                ChatAudioRecordFragment chatFragment = ((FamilyViewController) this.target).getChatFragment();
                if (chatFragment != null) {
                    chatFragment.handleTouch(event);
                }
                return true;
            case 1:
                // Action 1 is ACTION_UP. A mention counts as pending when the at-user list is
                // non-empty or the all-members flag is set.
                if (event.getAction() == 1) {
                    ChatMessagePresenter presenter = ((FamilyViewController) this.target).getChatPresenter();
                    if (presenter.getAtUsers().isEmpty() && !presenter.getAtAllSelected()) {
                        hasMention = false;
                    }
                    if (!hasMention) {
                        ((FamilyViewController) this.target).hideEmojiPanel();
                    }
                }
                ((FamilyViewController) this.target).showSearchStickers("", null, false);
                return false;
            default:
                throw null;
        }
    }
}
