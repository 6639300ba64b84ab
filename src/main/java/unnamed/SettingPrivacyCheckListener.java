/*
 * Checked-change handler for three privacy switches of a SettingPrivacyActivity passed as target.
 * Each change enqueues a request to the privacy-setting URL, tagged with the activity's request
 * tag and typed to NoReceiverJsonEvent. All three query keys are added every time, but only the
 * key matching the index carries the switch state; the other two are given null. Index 0 maps to
 * hideGuardSwitch, 1 to hideGenerosityCharmSwitch and 2 to hideRecommendSwitch.
 */
package unnamed;

import android.widget.CompoundButton;

import app.font.ApiUrls;
import app.track.ClickTracker;
import com.obvovik.base.event.NoReceiverJsonEvent;
import com.obvovik.base.net.request.JsonEventRequest;
import com.obvovik.lanling.feature.setting.activity.SettingPrivacyActivity;
import in.srain.cube.request.RequestData;

/**
 * {@link CompoundButton.OnCheckedChangeListener} adapter for {@link SettingPrivacyActivity}
 *
 */
public final class SettingPrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final Object target;

    public SettingPrivacyCheckListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.index) {
            case 0:
                ClickTracker.trackClick(button);
                Object requestTag = ((SettingPrivacyActivity) this.target).getRequestTag();
                JsonEventRequest jsonEventRequest = new JsonEventRequest(requestTag, NoReceiverJsonEvent.class);
                ((RequestData) jsonEventRequest.getRequestData()).setRequestUrl(ApiUrls.privacySettingUrl);
                // The state is passed boxed as the query value. For example, turning the guard
                // switch on sends hideGuardSwitch=true, with the other two keys null.
                Boolean valueOf = Boolean.valueOf(isChecked);
                ((RequestData) jsonEventRequest.getRequestData()).addQueryData("hideGuardSwitch", valueOf);
                ((RequestData) jsonEventRequest.getRequestData()).addQueryData("hideGenerosityCharmSwitch", null);
                ((RequestData) jsonEventRequest.getRequestData()).addQueryData("hideRecommendSwitch", null);
                jsonEventRequest.enqueue();
                return;
            case 1:
                ClickTracker.trackClick(button);
                Object requestTag2 = ((SettingPrivacyActivity) this.target).getRequestTag();
                JsonEventRequest jsonEventRequest2 = new JsonEventRequest(requestTag2, NoReceiverJsonEvent.class);
                ((RequestData) jsonEventRequest2.getRequestData()).setRequestUrl(ApiUrls.privacySettingUrl);
                // Same request as index 0, with the value moved to hideGenerosityCharmSwitch.
                Boolean valueOf2 = Boolean.valueOf(isChecked);
                ((RequestData) jsonEventRequest2.getRequestData()).addQueryData("hideGuardSwitch", null);
                ((RequestData) jsonEventRequest2.getRequestData()).addQueryData("hideGenerosityCharmSwitch", valueOf2);
                ((RequestData) jsonEventRequest2.getRequestData()).addQueryData("hideRecommendSwitch", null);
                jsonEventRequest2.enqueue();
                return;
            case 2:
                ClickTracker.trackClick(button);
                Object requestTag3 = ((SettingPrivacyActivity) this.target).getRequestTag();
                JsonEventRequest jsonEventRequest3 = new JsonEventRequest(requestTag3, NoReceiverJsonEvent.class);
                ((RequestData) jsonEventRequest3.getRequestData()).setRequestUrl(ApiUrls.privacySettingUrl);
                // Same request again, with the value on hideRecommendSwitch and the other two keys
                // null.
                Boolean valueOf3 = Boolean.valueOf(isChecked);
                ((RequestData) jsonEventRequest3.getRequestData()).addQueryData("hideGuardSwitch", null);
                ((RequestData) jsonEventRequest3.getRequestData()).addQueryData("hideGenerosityCharmSwitch", null);
                ((RequestData) jsonEventRequest3.getRequestData()).addQueryData("hideRecommendSwitch", valueOf3);
                jsonEventRequest3.enqueue();
                return;
            default:
                throw null;
        }
    }
}
