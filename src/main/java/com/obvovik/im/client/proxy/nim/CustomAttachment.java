/*
 * Wraps a raw JSON string as a NIM message attachment and keeps it unchanged. toJson, toString and
 * toJsonData all hand that text back, and the nested parser builds instances through fromJson, so
 * parsing and serialising round-trip the same text.
 */
package com.obvovik.im.client.proxy.nim;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import in.srain.cube.request.JsonData;

public class CustomAttachment implements MsgAttachment {
    public final String mJson;

    public CustomAttachment(String json) {
        mJson = json;
    }

    static public CustomAttachment fromJson(String json) {
        return new CustomAttachment(json);
    }

    static public CustomAttachment fromJsonData(JsonData data) {
        return new CustomAttachment(data.toString());
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored, so the same text is returned whether the attachment is being
        // sent or stored.
        return mJson;
    }

    public JsonData toJsonData() {
        return JsonData.create(mJson);
    }

    @Override
    public String toString() {
        return mJson;
    }

    static public class CustomAttachParser implements MsgAttachmentParser {
        @Override
        public MsgAttachment parse(String json) {
            return fromJson(json);
        }
    }
}
