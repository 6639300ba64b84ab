/*
 * Vendor conversation key for the NIM SDK that fixes vendorType to "nim" and adds the SDK's
 * session type. create maps an app type string to a session type, and createFromType maps a
 * session type back. Both return null for an empty id.
 */
package app.model.vendor;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class NimConversation extends VendorConversationUnique {
    final public SessionTypeEnum sessionType;


    public NimConversation(String vendorCid, String conversationType, SessionTypeEnum sessionType) {
        // platform should always be "nim"
        super(vendorCid, "nim", conversationType);
        this.sessionType = sessionType;
    }

    /**
     * Matching is case-sensitive, and a null conversationType throws. FAMILY and GROUP both map to
     * Team. An unknown type gets SessionTypeEnum.None but is still built if the id is non-empty.
     */
    public static NimConversation create(String vendorCid, String conversationType) {
        SessionTypeEnum sessionType;
        if (conversationType.equals("SINGLE")) {
            sessionType = SessionTypeEnum.P2P;
        } else if (conversationType.equals("GROUP") || conversationType.equals("FAMILY")) {
            sessionType = SessionTypeEnum.Team;
        } else if (conversationType.equals("CHATROOM")) {
            sessionType = SessionTypeEnum.ChatRoom;
        } else {
            sessionType = SessionTypeEnum.None;
        }


        return !TextUtils.isEmpty(vendorCid) ? new NimConversation(vendorCid, conversationType, sessionType) : null;
    }

    public static NimConversation createFromType(String cid, SessionTypeEnum sessionType) {
        String type;
        if (sessionType == SessionTypeEnum.P2P) {
            type = "SINGLE";
        } else if (sessionType == SessionTypeEnum.Team) {
            // Team always maps back to GROUP, so a FAMILY key rebuilt from its session type
            // becomes GROUP. Because equals ignores conversationType, the two keys still compare
            // equal.
            type = "GROUP";
        } else if (sessionType == SessionTypeEnum.ChatRoom) {
            type = "CHATROOM";
        } else {
            type = "UNKNOWN";
        }

        return !TextUtils.isEmpty(cid) ? new NimConversation(cid, type, sessionType) : null;
    }
}
