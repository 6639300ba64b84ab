/*
 * Checked-change handler for two switches of a PrivilegeSettingActivity passed as target. Each
 * change posts both privilege flags to the privilege-setting URL. The toggled switch supplies its
 * new state, and the other flag is read from the UserExtra singleton, so both cases send the full
 * pair. Index 0 toggles hideDistance and index 1 toggles hideVisit.
 */
package unnamed;

import android.widget.CompoundButton;

import app.font.ApiUrls;
import app.track.ClickTracker;
import com.obvovik.base.net.request.JsonEventRequest;
import com.obvovik.lanling.event.privilege.PrivilegeSettingEvent;
import com.obvovik.lanling.feature.privilege.PrivilegeSettingActivity;
import com.obvovik.lanling.feature.user.model.UserExtra;
import in.srain.cube.request.RequestData;

/**
 * {@link CompoundButton.OnCheckedChangeListener} adapter for {@link PrivilegeSettingActivity}
 *
 */
public final class PrivilegeSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final Object target;

    public PrivilegeSettingCheckListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.index) {
            case 0:
                ClickTracker.trackClick(button);
                Object requestTag = ((PrivilegeSettingActivity) this.target).requestTag;
                boolean hideFootprint = UserExtra.getInstance().getHideFootprint();
                JsonEventRequest request = new JsonEventRequest(requestTag, PrivilegeSettingEvent.class);
                RequestData requestData = request.getRequestData();
                requestData.setRequestUrl(ApiUrls.privilegeSettingUrl);
                // Flags are sent as "yes"/"no" strings. For example, checking the distance switch
                // while hideFootprint is false posts hideDistance=yes and hideVisit=no.
                requestData.addPostData("hideDistance", isChecked ? "yes" : "no");
                requestData.addPostData("hideVisit", hideFootprint ? "yes" : "no");
                request.enqueue();
                return;
            case 1:
                ClickTracker.trackClick(button);
                Object requestTag2 = ((PrivilegeSettingActivity) this.target).requestTag;
                // The untouched flag comes from the stored hideDistance value, not from its
                // switch, so whatever UserExtra holds at this moment is what gets sent.
                boolean hideDistance = UserExtra.getInstance().getHideDistance();
                JsonEventRequest request2 = new JsonEventRequest(requestTag2, PrivilegeSettingEvent.class);
                RequestData requestData2 = request2.getRequestData();
                requestData2.setRequestUrl(ApiUrls.privilegeSettingUrl);
                requestData2.addPostData("hideDistance", hideDistance ? "yes" : "no");
                requestData2.addPostData("hideVisit", isChecked ? "yes" : "no");
                request2.enqueue();
                return;
            default:
                throw null;
        }
    }
}
