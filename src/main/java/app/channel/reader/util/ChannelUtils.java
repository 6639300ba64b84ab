package app.channel.reader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The install channel the build was made for, read from the application's "CHANNEL" meta-data;
 * empty when the build names none.
 */
public final class ChannelUtils {
    private ChannelUtils() {
    }

    public static String getChannel(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Bundle metaData = info.metaData;
        Object value = metaData == null ? null : metaData.get("CHANNEL");
        return value == null ? "" : String.valueOf(value);
    }
}
