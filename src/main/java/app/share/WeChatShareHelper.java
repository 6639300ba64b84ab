/*
 * Shares text or an image file to WeChat, either to a chat or to the timeline. The eagerly created
 * singleton builds and registers the WeChat API client with the app id when the class loads. Text
 * sharing stops quietly when WeChat is missing and posts a ShareSuccessEvent after sending. Image
 * sharing exposes the file through a FileProvider content Uri that WeChat is allowed to read.
 */
package app.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obvovik.base.AppConfig;
import com.obvovik.lanling.share.ShareSuccessEvent;

import app.util.ViewUtils;

import java.io.File;

import androidx.core.content.FileProvider;

@SuppressLint("CheckResult")
public class WeChatShareHelper {
    /**
     * Creating this instance registers the app with WeChat, so it happens the first time the class
     * is used.
     */
    public static final WeChatShareHelper instance = new WeChatShareHelper();
    public IWXAPI api;

    public WeChatShareHelper() {
        api = WXAPIFactory.createWXAPI(ViewUtils.getAppContext(), AppConfig.wechatAppId(), true);
        api.registerApp(AppConfig.wechatAppId());
    }

    public void shareText(String text, boolean toMoment) {
        if (!api.isWXAppInstalled()) {
            return;
        }
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;

        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = "text";
        req.message = msg;
        // toMoment picks the timeline scene; false sends to a chat session.
        req.scene = toMoment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
        // The success event is posted right after sendReq, before WeChat reports any result.
        new ShareSuccessEvent().post();
    }

    public static boolean isFileValid(File file) throws Exception {
        return file != null && !TextUtils.isEmpty(file.getPath());
    }

    public static boolean isContextValid(Context activity, File file) throws Exception {
        // Returns true for any non-null context; the file argument is not inspected.
        return activity != null;
    }

    public void shareImage(Context activity, boolean toMoment, File file) throws Exception {
        WXImageObject wxFileObject = new WXImageObject();
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(
                activity,
                activity.getApplicationInfo().packageName + ".file.provider",
                file
        );
        // Grants WeChat's package read access to the content Uri, since WeChat cannot open the
        // app's private file path.
        activity.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        wxFileObject.setImagePath(uri.toString());
        WXMediaMessage msg = new WXMediaMessage(wxFileObject);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img";
        req.message = msg;
        req.scene = toMoment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        // Unlike shareText, this does not check that WeChat is installed and posts no success
        // event.
        api.sendReq(req);

    }
}
