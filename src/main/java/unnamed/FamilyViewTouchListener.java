package unnamed;

import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.chat.presenter.ChatMessagePresenter;
import app.chat.audio.ChatAudioRecordFragment;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.obvovik.lanling.R;
import com.obvovik.lanling.feature.family.controller.FamilyViewController;
import com.obvovik.lanling.feature.family.controller.FamilyViewController$initAudioRecord$1;

/**
 * Index 0 handles the record button and index 1 the input field; target must be a
 * FamilyViewController.
 */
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
                // 0 is ACTION_DOWN; panel setup happens only when the press starts.
                if (event.getAction() == 0) {
                    FamilyViewController controller = (FamilyViewController) this.target;
                    LifecycleOwnerKt.getLifecycleScope(controller.activity).a(new FamilyViewController$initAudioRecord$1(controller, null));
                    View chatBottomEmojiLayout = (KPSwitchPanelLinearLayout) controller.activity._$_findCachedViewById(R.id.chat_bottom_emoji_layout);
                    // With the emoji panel hidden, the record dialog shows; if another group is
                    // visible it shows too; otherwise only the emoji panel hides.
                    if (chatBottomEmojiLayout.getVisibility() != 0) {
                        controller.showOnlyGroup((View) null);
                        ChatAudioRecordFragment recordFragment = controller.chatFragment;
                        if (recordFragment != null) {
                            recordFragment.showDialog(controller.activity.getSupportFragmentManager(), ChatAudioRecordFragment.TAG);
                        }
                        controller.setFragmentInputEnabled(true);
                    } else if (controller.hasOtherVisibleGroup((View) null)) {
                        controller.showOnlyGroup((View) null);
                        controller.setFragmentInputEnabled(true);
                        ChatAudioRecordFragment shownFragment = controller.chatFragment;
                        if (shownFragment != null) {
                            shownFragment.showDialog(controller.activity.getSupportFragmentManager(), ChatAudioRecordFragment.TAG);
                        }
                    } else {
                        controller.hideEmojiPanel();
                    }
                }
                // Every touch event, not just the first, goes to the record fragment so it can
                // follow the whole gesture.
                ChatAudioRecordFragment chatFragment = ((FamilyViewController) this.target).chatFragment;
                if (chatFragment != null) {
                    chatFragment.handleTouch(event);
                }
                // Returning true takes the gesture so later move and up events keep coming here.
                return true;
            case 1:
                // 1 is ACTION_UP; the emoji panel hides only when no mention is pending.
                if (event.getAction() == 1) {
                    ChatMessagePresenter presenter = ((FamilyViewController) this.target).chatPresenter;
                    if (presenter.atUsers.isEmpty() && !presenter.atAllSelected) {
                        hasMention = false;
                    }
                    if (!hasMention) {
                        ((FamilyViewController) this.target).hideEmojiPanel();
                    }
                }
                ((FamilyViewController) this.target).updateInputState("", null, false);
                // Returning false lets the input field still handle the touch itself.
                return false;
            default:
                throw null;
        }
    }
}
