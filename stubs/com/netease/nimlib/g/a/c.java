// Stand-in for an obfuscated internal class of the NetEase NIM SDK (com.netease.nimlib.g.a.c), which is not
// served and has no public counterpart. Only app/context/CommonHelper.kt (appendEncodedAndSuffix, which
// nothing calls) uses it, as a String -> String step; this stand-in passes the text through unchanged.
package com.netease.nimlib.g.a;

public final class c {
    private c() {
    }

    public static String a(String text) {
        return text;
    }
}
