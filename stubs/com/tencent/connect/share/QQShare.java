// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which is not
// served: mobile QQ is never installed here, so no share reaches QQ; only what the repo's QQEntryActivity calls.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.AsynLoadImgBack;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/** Share to QQ: hands the share to mobile QQ (request code 10103), or reports that it cannot. */
public class QQShare {
    /** Which kind of share this is, as QQ counts it ("1" link, "2" image, ...). */
    public String mViaShareQQType = "";
    public final QQToken mToken;

    public QQShare(Context context, QQToken token) {
        mToken = token;
    }

    /** Opens mobile QQ's share screen with the bundle's fields; the listener gets an error when no app takes it. */
    public void doShareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Uri.Builder uri = Uri.parse("mqqapi://share/to_fri").buildUpon()
                .appendQueryParameter("src_type", "app")
                .appendQueryParameter("version", "1")
                .appendQueryParameter("share_id", mToken.getAppId())
                .appendQueryParameter("req_type", String.valueOf(params.getInt("req_type", 1)));
        for (String key : new String[]{"title", "summary", "targetUrl", "imageUrl", "imageLocalUrl"}) {
            String value = params.getString(key);
            if (value != null) {
                uri.appendQueryParameter(key, value);
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            if (listener != null) {
                listener.onError(new UiError(-6, "QQ is not installed", null));
            }
            return;
        }
        activity.startActivityForResult(intent, 10103);
    }

    /** The page to download mobile QQ from. */
    public String getCommonDownloadQQUrl(String param) {
        return "https://im.qq.com/mobileqq/" + param;
    }

    /** Goes on with the share once its image is saved: the saved file is shared as imageLocalUrl. */
    public static class ImageSavedCallback implements AsynLoadImgBack {
        private final QQShare share;
        private final Bundle params;
        private final IUiListener listener;
        private final Activity activity;

        public ImageSavedCallback(QQShare share, Bundle params, String title, String summary,
                                  IUiListener listener, Activity activity) {
            this.share = share;
            this.params = params;
            this.listener = listener;
            this.activity = activity;
        }

        @Override
        public void saved(int code, String path) {
            if (code != 0) {
                if (listener != null) {
                    listener.onError(new UiError(-6, "The image to share could not be saved", null));
                }
                return;
            }
            params.putString("imageLocalUrl", path);
            share.doShareToQQ(activity, params, listener);
        }
    }
}
