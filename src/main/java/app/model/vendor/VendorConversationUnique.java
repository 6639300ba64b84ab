/*
 * Value key for a vendor conversation, used as a hash map key in ConversationCache. Its identity
 * is vendorCid plus vendorType. conversationType is carried along but ignored by equals, hashCode
 * and toString.
 */
package app.model.vendor;

import in.srain.cube.request.JsonData;

import java.util.Objects;

/**
 * Unique key to identify a conversation
 */

public class VendorConversationUnique {
    final public String vendorCid;       // vendor conversation id
    final public String vendorType;      // vendor source
    final public String conversationType;

    public VendorConversationUnique(String vendorCid, String vendorType, String conversationType) {
        this.vendorCid = vendorCid;
        this.vendorType = vendorType;
        this.conversationType = conversationType;
    }

    /**
     * Builds the key from a JSON object's vendorCid, vendorType and conversationType entries using
     * optString lookups.
     */
    public VendorConversationUnique(JsonData conversation) {
        this.vendorCid = conversation.optString("vendorCid");
        this.vendorType = conversation.optString("vendorType");
        this.conversationType = conversation.optString("conversationType");
    }


    /**
     * Accepts any subclass, so a NimConversation equals a plain instance with the same id and
     * vendor type. A null vendorCid on this side throws.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VendorConversationUnique)) return false;
        VendorConversationUnique that = (VendorConversationUnique) o;
        return vendorCid.equals(that.vendorCid) && vendorType.equals(that.vendorType);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps hash map lookups
        // consistent.
        return Objects.hash(vendorCid, vendorType);
    }

    @Override
    public String toString() {
        return "VendorConversationUnique{" + "vendorCid='" + vendorCid + '\'' + ", vendorType='" + vendorType + '\'' + '}';
    }
}
