/*
 * Holds membership and quota counters in one shared instance that UserSession fills from saved
 * JSON; all counts start at zero and limitChatInfo starts null.
 */
package app.ui.common;

import android.text.TextUtils;

import com.obvovik.base.utils.time.CountDown;

import in.srain.cube.request.JsonData;

public class VipStatus {
    public static final VipStatus INSTANCE = new VipStatus();
    public int vipRemainDays = 0;
    public int svipRemainDays = 0;
    public int cpCoinNumber = 0;

    public int superRecommendTickets = 0;
    public boolean superRecommendLimit;

    public LimitChatInfo limitChatInfo;

    public static class LimitChatInfo {
        public final JsonData data;
        public final String toast;
        public final CountDown countDown;

        public LimitChatInfo(JsonData json) {
            this.data = json;
            this.toast = json.optString("toast");
            this.countDown = CountDown.createFromJson(json.optJson("count_down"));
        }

        /**
         * Equality compares toast and countDown only, so two infos that differ in other fields of
         * data are still equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof LimitChatInfo)) {
                return false;
            }
            LimitChatInfo other = (LimitChatInfo) obj;
            if (!TextUtils.equals(this.toast, other.toast)) {
                return false;
            }

            return this.countDown.equals(other.countDown);
        }

        @Override
        public String toString() {
            // Returns the raw JSON, which UserSession uses to save this info.
            return data.toString();
        }
    }
}
