/*
 * Holds an IM login token and vendor account id read from JSON, with a shared EMPTY instance
 * standing for an incomplete pair.
 */
package app.im.token;

import in.srain.cube.request.JsonData;

import app.common.ListUtilsHelper;

public class ImTokenInfo {

    public static final ImTokenInfo EMPTY = new ImTokenInfo("", "");

    public final String token;

    public final String vendorUid;

    public ImTokenInfo(String token, String vendorUid) {
        this.token = token;
        this.vendorUid = vendorUid;
    }

    public static ImTokenInfo parse(JsonData data) {
        String token = data.optString("token");
        String vendorUid = data.optString("accid");
        // If either field is empty, the shared EMPTY instance is returned; isEmpty depends on
        // this.
        if (ListUtilsHelper.isAnyEmpty(new String[]{token, vendorUid})) {
            return EMPTY;
        } else {
            return new ImTokenInfo(token, vendorUid);
        }
    }

    @Override
    public String toString() {
        return "IMTokenInfo{" +
                "token='" + token + '\'' +
                ", vendorUid='" + vendorUid + '\'' +
                '}';
    }

    /**
     * The class does not override equals, so this checks identity: a separately built ("", "")
     * pair is not empty.
     */
    public boolean isEmpty() {
        return equals(EMPTY);
    }
}
