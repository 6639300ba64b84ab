/*
 * Check-change listener for two controls on HowToBeOnTVActivity (target) that set whether the user
 * is shown on TV. Each change is logged, but only a change to checked sends a request. That
 * request is a JSON POST to the on-TV setting URL, with showOnTV true for id 0 and false for id 1.
 * It is tagged with the activity's lock object.
 */
package unnamed;

import android.widget.CompoundButton;

import app.font.ApiUrls;
import app.track.ClickTracker;
import com.obvovik.base.net.request.JsonEventRequest;
import com.obvovik.lanling.event.ontv.OnTVSettingEvent;
import com.obvovik.lanling.feature.ontv.HowToBeOnTVActivity;
import in.srain.cube.request.RequestData;
import kotlin.jvm.internal.Intrinsics;

public final class OnTVCheckedListener implements CompoundButton.OnCheckedChangeListener {
    // 0 turns "show on TV" on when checked, 1 turns it off when checked
    public final int id;
    public final Object target;

    public OnTVCheckedListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = this.id;
        if (i == 0) {
            ClickTracker.track(compoundButton);
            // An uncheck is ignored, so turning a control off never changes the setting through
            // this listener; only checking the other control does.
            if (isChecked) {
                // The activity's lock field doubles as the request tag.
                Object obj = ((HowToBeOnTVActivity) this.target).lock;
                Intrinsics.checkNotNullExpressionValue(obj, "requestTag");
                JsonEventRequest jsonEventRequest = new JsonEventRequest(obj, OnTVSettingEvent.class);
                RequestData requestData = jsonEventRequest.getRequestData();
                requestData.setRequestUrl(ApiUrls.ON_TV_SETTING);
                requestData.addPostData("showOnTV", (Object) true);
                jsonEventRequest.enqueue();
            }
        } else if (i == 1) {
            ClickTracker.track(compoundButton);
            if (isChecked) {
                Object obj2 = ((HowToBeOnTVActivity) this.target).lock;
                Intrinsics.checkNotNullExpressionValue(obj2, "requestTag");
                JsonEventRequest jsonEventRequest2 = new JsonEventRequest(obj2, OnTVSettingEvent.class);
                RequestData requestData2 = jsonEventRequest2.getRequestData();
                requestData2.setRequestUrl(ApiUrls.ON_TV_SETTING);
                requestData2.addPostData("showOnTV", (Object) false);
                jsonEventRequest2.enqueue();
            }
        } else {
            // Ids other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }
}
