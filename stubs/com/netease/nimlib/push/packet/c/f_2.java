// Stand-in for an obfuscated internal type of the NetEase NIM SDK (com.netease.nimlib.push.packet.c.f, named
// f_2 in this repo), which is not served. Only app/context/CommonHelper.kt (addPacketAndSum, which nothing
// calls) names it, as something to pack; it carries no members.
package com.netease.nimlib.push.packet.c;

public interface f_2 {
}
