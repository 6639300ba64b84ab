// Stand-in for an obfuscated internal class of the NetEase NIM SDK (com.netease.nimlib.push.packet.c.d),
// which is not served. Only app/context/CommonHelper.kt (addPacketAndSum, which nothing calls) uses it:
// d.a(x) packs an f_2 into a packet object that is added to a list. Here the packet is a d holding x.
package com.netease.nimlib.push.packet.c;

public final class d {
    public final f_2 content;

    private d(f_2 content) {
        this.content = content;
    }

    public static d a(f_2 content) {
        return new d(content);
    }
}
