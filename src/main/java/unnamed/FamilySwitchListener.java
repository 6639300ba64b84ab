/*
 * Reacts to three toggle switches on a family settings fragment. Each records the change first and
 * reads an id from the fragment's arguments; a missing bundle or id makes the change do nothing.
 * Kind 0 sets message do-not-disturb for the chat named by chat_id through ConversationManager.
 * Kinds 1 and 2 build a request to FAMILY_SETTING_URL for the family in key_family_id, tagged with
 * the fragment's lock object and typed with FamilySettingEvent, then enqueue it.
 */
package unnamed;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.obvovik.base.net.request.JsonEventRequest;
import com.obvovik.lanling.R;
import com.obvovik.lanling.event.family.action.FamilySettingEvent;
import com.obvovik.lanling.feature.family.data.FamilyData;

import in.srain.cube.request.RequestData;

import app.cache.ConversationManager;
import app.font.ApiUrls;
import family.setting.BaseFamilySettingFragment;
import app.track.ClickTracker;

import kotlin.jvm.internal.Intrinsics;

public final class FamilySwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    /**
     * The BaseFamilySettingFragment the switches belong to; every kind casts to it.
     */
    public final Object target;

    public FamilySwitchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any kind other than 0, 1 or 2 throws a NullPointerException.
        switch (kind) {
            case 0: {
                ClickTracker.trackClick(buttonView);
                Bundle arguments = ((BaseFamilySettingFragment) target).getArguments();
                if (arguments != null) {
                    String chatId = arguments.getString("chat_id");
                    if (chatId != null) {
                        // The update is passed as a lambda capturing isChecked to runAndReload on
                        // the shared instance, together with the same chat id, rather than called
                        // directly.
                        ConversationManager.instance.runAndReload(chatId, () -> ConversationManager.setMessageNotDisturb(chatId, isChecked));
                    }
                }
                break;
            }
            case 1: {
                ClickTracker.trackClick(buttonView);
                Bundle arguments = ((BaseFamilySettingFragment) target).getArguments();
                if (arguments != null) {
                    String familyId = arguments.getString("key_family_id");
                    if (familyId != null) {
                        // This switch controls guestAccessible, but the request also carries
                        // messageNotDisturb. That value is read from the do-not-disturb switch, so
                        // its current value is sent along unchanged.
                        SwitchCompat family_no_disturb_switch = (SwitchCompat) ((BaseFamilySettingFragment) target).requireView().findViewById(R.id.family_no_disturb_switch);
                        Intrinsics.checkNotNullExpressionValue(family_no_disturb_switch, "family_no_disturb_switch");
                        boolean messageNotDisturb = family_no_disturb_switch.isChecked();
                        FamilyData.Companion companion = FamilyData.Companion;
                        // The fragment's lock object is the request tag, tying the request to this
                        // fragment.
                        Object requestTag = ((BaseFamilySettingFragment) target).getLock();
                        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
                        Intrinsics.checkNotNullParameter(familyId, "familyId");
                        JsonEventRequest request = new JsonEventRequest(requestTag, FamilySettingEvent.class);
                        RequestData requestData = request.getRequestData();
                        requestData.setRequestUrl(ApiUrls.FAMILY_SETTING_URL);
                        requestData.addQueryData("familyId", familyId);
                        // isChecked is the new state of the switch that fired, sent here as
                        // guestAccessible.
                        requestData.addQueryData("guestAccessible", Boolean.valueOf(isChecked));
                        requestData.addQueryData("messageNotDisturb", Boolean.valueOf(messageNotDisturb));
                        request.enqueue();
                    }
                }
                break;
            }
            case 2: {
                ClickTracker.trackClick(buttonView);
                Bundle arguments = ((BaseFamilySettingFragment) target).getArguments();
                if (arguments != null) {
                    String familyId = arguments.getString("key_family_id");
                    if (familyId != null) {
                        FamilyData.Companion companion = FamilyData.Companion;
                        Object requestTag = ((BaseFamilySettingFragment) target).getLock();
                        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
                        Intrinsics.checkNotNullParameter(familyId, "familyId");
                        JsonEventRequest request = new JsonEventRequest(requestTag, FamilySettingEvent.class);
                        RequestData requestData = request.getRequestData();
                        requestData.setRequestUrl(ApiUrls.FAMILY_SETTING_URL);
                        requestData.addQueryData("familyId", familyId);
                        // Kind 2 sends only autoProcessApply, unlike kind 1, which sends both of
                        // its flags.
                        requestData.addQueryData("autoProcessApply", Boolean.valueOf(isChecked));
                        request.enqueue();
                    }
                }
                break;
            }
            default:
                throw null;
        }
    }
}
