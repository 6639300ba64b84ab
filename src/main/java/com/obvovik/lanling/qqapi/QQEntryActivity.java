/*
 * Shares a link or a local image to QQ or Qzone through the Tencent open SDK and reports the
 * outcome as a ShareEvent. onCreateSafelyAfterAppFinishInit reads the intent extras into a Bundle
 * and runs the SDK's share checks inline. It then hands the bundle to QQShare.doShareToQQ, either
 * directly, after downloading or compressing an image on a worker thread, or after copying a local
 * image into an app-specific folder. Results come back through onActivityResult, which picks a
 * registered SDK listener or falls back to this activity. The activity's IUiListener callbacks,
 * and a tap on the root layout, funnel into postShareEventAndFinish.
 */
package com.obvovik.lanling.qqapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.obvovik.base.AppConfig;
import com.obvovik.lanling.event.share.ShareEvent;
import com.bellenor.coudui.R;

import app.base.sheet.ToolbarActivity;
import app.context.CommonHelper;
import app.track.ClickTracker;
import com.tencent.connect.common.Constants;
import com.tencent.connect.common.UIListenerManager;
import com.tencent.connect.share.AsynScaleCompressImage;
import com.tencent.connect.share.QQShare;
import com.tencent.open.TDialog;
import com.tencent.open.log.SLog;
import com.tencent.open.report.ReportManager;
import com.tencent.open.utils.AsynLoadImg;
import com.tencent.open.utils.Global;
import com.tencent.open.utils.SystemUtils;
import com.tencent.open.utils.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the screen that starts a share and the IUiListener that receives its result. The
 * tencent field must be created in onCreateSafelyAfterAppFinishInit before any QQShare is built,
 * because the share reads its token from it.
 */
public class QQEntryActivity extends ToolbarActivity implements IUiListener {
    /**
     * Created once per onCreateSafelyAfterAppFinishInit from AppConfig.qqAppId(). It is read only
     * to get the QQToken passed to QQShare.
     */
    public Tencent tencent;

    /**
     * Returns true on every API level except 26, where it returns false.
     */
    @Override
    public boolean isSetRequestedOrientationPortrait() {
        return Build.VERSION.SDK_INT != 26;
    }

    /**
     * Resolves which IUiListener gets the result, then turns the returned Intent into exactly one
     * of onComplete, onError or onCancel, except where noted below. The listener comes from
     * UIListenerManager by way of the action that SystemUtils maps from the request code. The
     * result is parsed in one of three ways, chosen by the "key_action" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SLog.i("openSDK_LOG.Tencent",
                new StringBuilder(CommonHelper.INSTANCE.concatMixed5("onActivityResultData() reqcode = ", requestCode, ", resultcode = ",
                        resultCode, ", data = null ? "))
                        .append(data == null).append(", listener = null ? ").append(false).toString());
        UIListenerManager manager1 = UIListenerManager.getInstance();
        IUiListener _listener = null;
        SLog.i("openSDK_LOG.UIListenerManager", "onActivityResult req=" + requestCode + " res=" + resultCode);
        // A null action means the request code is not known to SystemUtils. No lookup is done, so
        // _listener stays null and the fallback below applies.
        String requestAction = SystemUtils.getActionFromRequestcode(requestCode);
        if (requestAction == null) {
            SLog.e("openSDK_LOG.UIListenerManager", "getListner action is null! rquestCode=" + requestCode);
        } else {
            _listener = manager1.getListnerWithAction(requestAction);
        }
        if (_listener == null) {
            // These three request codes only choose which message is logged. Whatever the code, a
            // null listener is replaced by this activity right after.
            if (requestCode == 11101) {
                SLog.e("openSDK_LOG.UIListenerManager",
                        "\u767b\u5f55\u7684\u63a5\u53e3\u56de\u8c03\u4e0d\u80fd\u91cd\u65b0\u6784\u5efa\uff0c\u6682\u65f6\u65e0\u6cd5\u63d0\u4f9b\uff0c\u5148\u8bb0\u5f55\u4e0b\u6765\u8fd9\u79cd\u60c5\u51b5\u662f\u5426\u5b58\u5728");
            } else if (requestCode == 11105) {
                SLog.e("openSDK_LOG.UIListenerManager",
                        "Social Api \u7684\u63a5\u53e3\u56de\u8c03\u9700\u8981\u4f7f\u7528param\u6765\u91cd\u65b0\u6784\u5efa\uff0c\u6682\u65f6\u65e0\u6cd5\u63d0\u4f9b\uff0c\u5148\u8bb0\u5f55\u4e0b\u6765\u8fd9\u79cd\u60c5\u51b5\u662f\u5426\u5b58\u5728");
            } else if (requestCode == 11106) {
                SLog.e("openSDK_LOG.UIListenerManager",
                        "Social Api \u7684H5\u63a5\u53e3\u56de\u8c03\u9700\u8981\u4f7f\u7528param\u6765\u91cd\u65b0\u6784\u5efa\uff0c\u6682\u65f6\u65e0\u6cd5\u63d0\u4f9b\uff0c\u5148\u8bb0\u5f55\u4e0b\u6765\u8fd9\u79cd\u60c5\u51b5\u662f\u5426\u5b58\u5728");
            }
            // With no registered listener, this activity stands in as the listener. Every branch
            // below then ends in one of its own IUiListener callbacks, so a result is never dropped and
            // the activity always posts a ShareEvent and finishes.
            _listener = this;
        }
        // Any result code other than RESULT_OK, including RESULT_CANCELED, is reported as a cancel
        // at the end of this method.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                // An OK result without an Intent cannot be parsed, so it is reported as error -6
                // and the method returns before reading any extras.
                _listener.onError(new UiError(-6, "onActivityResult intent data is null.", "onActivityResult intent data is null."));
                return;
            }

            // The action string picks the parsing scheme. "action_login" and the fallback branch
            // read key_error_code and key_response. The four share and avatar actions read
            // "result" and "response" instead. A null or unknown action takes the fallback branch.
            String action = data.getStringExtra("key_action");
            if ("action_login".equals(action)) {
                // A missing key_error_code defaults to 0, so an Intent with no code at all is
                // treated as success.
                int error = data.getIntExtra("key_error_code", 0);
                if (error == 0) {
                    String response = data.getStringExtra("key_response");
                    if (response != null) {
                        try {
                            // A response that Util.parseJson cannot parse becomes error -4. The
                            // raw response text is kept as the error detail, so the bad payload is
                            // still visible to the listener.
                            JSONObject obj = Util.parseJson(response);
                            _listener.onComplete(obj);
                        } catch (JSONException e) {
                            _listener.onError(new UiError(-4, "服务器返回数据格式有误!", response));
                            SLog.e("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, json error", e);
                        }
                    } else {
                        SLog.d("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, " + "onComplete");
                        // Success with no response text still completes, with an empty JSONObject
                        // as the payload.
                        _listener.onComplete(new JSONObject());
                    }
                } else {
                    SLog.e("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, " + "onError = " + error);
                    // A non-zero code is passed through unchanged as the UiError code, together
                    // with the message and detail extras. Either extra may be null.
                    _listener.onError(new UiError(error,
                            data.getStringExtra("key_error_msg"),
                            data.getStringExtra("key_error_detail")));
                }
            } else if ("action_share".equals(action) || "action_request_avatar".equals(action) ||
                    "action_request_dynamic_avatar".equals(action) || "action_request_set_emotion".equals(action)) {
                // In this branch the "result" extra holds the status word and the "response" extra
                // holds the payload. The variable errorMsg carries either the JSON payload or the
                // error text, depending on that status.
                String response = data.getStringExtra("result");
                String errorMsg = data.getStringExtra("response");
                // Only "cancel", "error" and "complete" are handled. Any other status value,
                // including a missing one, reaches none of the three callbacks.
                if ("cancel".equals(response)) {
                    _listener.onCancel();
                } else if ("error".equals(response)) {
                    // Error code -6 is used here, and the detail text is built from the "response"
                    // extra via CommonHelper.concat.
                    _listener.onError(new UiError(-6, "unknown error", CommonHelper.INSTANCE.concat(errorMsg, "")));
                } else if ("complete".equals(response)) {
                    try {
                        // A completion with no payload is given the default {"ret": 0}. For
                        // example, result="complete" with no "response" extra calls onComplete
                        // with a JSONObject whose ret is 0.
                        if (errorMsg == null) {
                            errorMsg = "{\"ret\": 0}";
                        }
                        _listener.onComplete(new JSONObject(errorMsg));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A payload that is not valid JSON turns the completion into error -4,
                        // with the payload text as the detail.
                        _listener.onError(new UiError(-4, "json error", CommonHelper.INSTANCE.concat(errorMsg, "")));
                    }
                }

            } else {
                // This fallback mirrors the login branch step for step but logs nothing. Code 0
                // with a response parses the JSON, code 0 without one completes with an empty
                // object, and a non-zero code becomes a UiError.
                int error = data.getIntExtra("key_error_code", 0);
                if (error == 0) {
                    String response = data.getStringExtra("key_response");
                    if (response != null) {
                        try {
                            JSONObject obj = Util.parseJson(response);
                            _listener.onComplete(obj);
                        } catch (JSONException e) {
                            _listener.onError(new UiError(-4, "服务器返回数据格式有误!", response));
                        }
                    } else {
                        _listener.onComplete(new JSONObject());
                    }
                } else {
                    _listener.onError(new UiError(error, data.getStringExtra("key_error_msg"),
                            data.getStringExtra("key_error_detail")));
                }
            }
        } else {
            _listener.onCancel();
        }
    }

    /**
     * Builds the share bundle from intent extras and runs the whole share flow before installing
     * the tap-to-dismiss listener. Every failed check calls onError, which posts a failed
     * ShareEvent and finishes the activity.
     */
    @Override
    public void onCreateSafelyAfterAppFinishInit(Bundle savedInstanceState) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState);
        setContentView(R.layout.qq_entry_activity);
        // Must run before the QQShare on the next share step is built, since tencent.getQQToken()
        // supplies its token and, through mToken, the app id used in every report call.
        tencent = Tencent.createInstance(AppConfig.qqAppId(), this);
        Bundle bundle = new Bundle();
        // Only the exact value "share_qq_type_image" selects an image share (req_type 5, local
        // path only). A missing or different value builds a link share (req_type 1) with url,
        // title, summary and image.
        if (TextUtils.equals(getIntent().getStringExtra("share_qq_type"), "share_qq_type_image")) {
            bundle.putInt("req_type", 5);
            bundle.putString("imageLocalUrl", getIntent().getStringExtra("share_qq_image"));
        } else {
            bundle.putInt("req_type", 1);
            bundle.putString("targetUrl", getIntent().getStringExtra("share_qq_url")); //必填
            bundle.putString("title", getIntent().getStringExtra("share_qq_title")); //必填
            bundle.putString("summary", getIntent().getStringExtra("share_qq_text"));
            bundle.putString("imageUrl", getIntent().getStringExtra("share_qq_image"));
        }

        // When share_is_qzone is true, the bundle carries cflag 1 into doShareToQQ. Otherwise the
        // key is left absent.
        if (getIntent().getBooleanExtra("share_is_qzone", false)) {
            bundle.putInt("cflag", 1);
        }

        // Share flow: validate the parameters, then hand the request over to mobile QQ.
        SLog.i("openSDK_LOG.Tencent", "shareToQQ()");
        QQShare qqShare = new QQShare(this, tencent.getQQToken());
        SLog.i("openSDK_LOG.QQShare", "shareToQQ() -- start.");
        // Each field is read back from the bundle. Keys that were never put, such as the mini
        // program keys, come back as null.
        String imageUrl = bundle.getString("imageUrl");
        String title = bundle.getString("title");
        String summary = bundle.getString("summary");
        String targetUrl = bundle.getString("targetUrl");
        String imageLocalUrl = bundle.getString("imageLocalUrl");
        String miniProgramAppId = bundle.getString("mini_program_appid");
        String miniProgramPath = bundle.getString("mini_program_path");
        // A bundle without req_type is treated as type 1.
        int shareType = bundle.getInt("req_type", 1);
        SLog.i("openSDK_LOG.QQShare", "shareToQQ -- type: " + shareType);
        // Maps req_type to the string kept in mViaShareQQType: 1→"1", 2→"3", 5→"2", 6→"4", 7→"9". Any other
        // type leaves mViaShareQQType as it was.
        if (shareType == 1) {
            qqShare.mViaShareQQType = "1";
        } else if (shareType == 2) {
            qqShare.mViaShareQQType = "3";
        } else if (shareType == 5) {
            qqShare.mViaShareQQType = "2";
        } else if (shareType == 6) {
            qqShare.mViaShareQQType = "4";
        } else if (shareType == 7) {
            qqShare.mViaShareQQType = "9";
        }
        // Labeled block: each "break share" skips all later checks and the dispatch to QQ. The
        // error callback onError(...) has already posted a failed ShareEvent and called finish() by
        // then. The click listener set after the block is still installed on every path.
        share:
        {
            if (shareType == 6) {
                if (Util.isQQVersionBelow(this, "5.0.0")) {
                    // Error code -15 is used only for this check. The other checks use -5, -6 or
                    // -16.
                    onError(new UiError(-15,
                            "\u624bQ\u7248\u672c\u8fc7\u4f4e\uff0c\u5e94\u7528\u5206\u4eab\u53ea\u652f\u6301\u624bQ5.0\u53ca\u5176\u4ee5\u4e0a\u7248\u672c",
                            null));
                    SLog.e("openSDK_LOG.QQShare", "shareToQQ, app share is not support below qq5.0.");
                    // Every failed check reports with the same arguments: the "SHARE_CHECK_SDK"
                    // tag, the app id from mToken and the current elapsedRealtime. Only the
                    // message text differs from one check to the next.
                    ReportManager.getInstance().report(1, "SHARE_CHECK_SDK", "1000", qqShare.mToken.getAppId(), String.valueOf(0),
                            Long.valueOf(SystemClock.elapsedRealtime()), 0, 1,
                            "shareToQQ, app share is not support below qq5.0.");
                    // The break is needed even though onError(...) has already finished the activity.
                    // Without it, execution would fall through and still try to share.
                    break share;
                }
                // Type 6 ignores the caller's targetUrl and replaces it with a jump URL built from
                // the app id in qqShare.mToken.getAppId().
                targetUrl = String.format("http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=%1$s&from=%2$s&isOpenAppID=1",
                        qqShare.mToken.getAppId(), "mqq");
                bundle.putString("targetUrl", targetUrl);
            }
            // When Util.hasSDCard() is false and Util.isQQVersionBelow(this, "4.5.0") is true, the share stops here. No break
            // is needed because the rest of the flow sits in the else branch.
            if (!Util.hasSDCard() && Util.isQQVersionBelow(this, "4.5.0")) {
                onError(new UiError(-6, "\u5206\u4eab\u56fe\u7247\u5931\u8d25\uff0c\u68c0\u6d4b\u4e0d\u5230SD\u5361!", null));
                SLog.e("openSDK_LOG.QQShare", "shareToQQ sdcard is null--end");
                ReportManager.getInstance().report(1, "SHARE_CHECK_SDK", "1000", qqShare.mToken.getAppId(), String.valueOf(0),
                        Long.valueOf(SystemClock.elapsedRealtime()), 0, 1, "shareToQQ sdcard is null");
            } else {
                // An image share needs a mobile QQ version that Util.isQQVersionBelow does not
                // place below "4.3.0", and an imageLocalUrl that is non-null and passes
                // CommonHelper.fileExists. Passing these two checks is what guarantees a usable
                // local path later, where the file size is read.
                if (shareType == 5) {
                    if (Util.isQQVersionBelow(this, "4.3.0")) {
                        onError(new UiError(-6, "\u4f4e\u7248\u672c\u624bQ\u4e0d\u652f\u6301\u8be5\u9879\u529f\u80fd!", null));
                        SLog.e("openSDK_LOG.QQShare", "shareToQQ, version below 4.3 is not support.");
                        ReportManager.getInstance().report(1, "SHARE_CHECK_SDK", "1000", qqShare.mToken.getAppId(), String.valueOf(0),
                                Long.valueOf(SystemClock.elapsedRealtime()), 0, 1,
                                "shareToQQ, version below 4.3 is not support.");
                        break share;
                    }
                    if (imageLocalUrl == null || !CommonHelper.INSTANCE.fileExists(imageLocalUrl)) {
                        onError(new UiError(-6, "\u975e\u6cd5\u7684\u56fe\u7247\u5730\u5740!", null));
                        SLog.e("openSDK_LOG.QQShare",
                                "shareToQQ -- error: \u975e\u6cd5\u7684\u56fe\u7247\u5730\u5740!");
                        ReportManager.getInstance().report(1, "SHARE_CHECK_SDK", "1000", qqShare.mToken.getAppId(), String.valueOf(0),
                                Long.valueOf(SystemClock.elapsedRealtime()), 0, 1,
                                "\u975e\u6cd5\u7684\u56fe\u7247\u5730\u5740!");
                        break share;
                    }
                }
                if (shareType != 5 && shareType != 7) {
                    // Reads as isEmpty || (not http && not https), so a null or empty URL is
                    // caught by the first test before startsWith is called.
                    if (TextUtils.isEmpty(targetUrl) || !targetUrl.startsWith("http://") && !targetUrl.startsWith("https://")) {
                        onError(new UiError(-6, "\u4f20\u5165\u53c2\u6570\u6709\u8bef!", null));
                        SLog.e("openSDK_LOG.QQShare", "shareToQQ, targetUrl is empty or illegal..");
                        ReportManager.getInstance().report(1, "SHARE_CHECK_SDK", "1000", qqShare.mToken.getAppId(), String.valueOf(0),
                                Long.valueOf(SystemClock.elapsedRealtime()), 0, 1,
                                "shareToQQ, targetUrl is empty or illegal..");
                        break share;
                    }
                    if (TextUtils.isEmpty(title)) {
                        onError(new UiError(-6, "title\u4e0d\u80fd\u4e3a\u7a7a!", null));
                        SLog.e("openSDK_LOG.QQShare", "shareToQQ, title is empty.");
                        ReportManager.getInstance().report(1, "SHARE_CHECK_SDK", "1000", qqShare.mToken.getAppId(), String.valueOf(0),
                                Long.valueOf(SystemClock.elapsedRealtime()), 0, 1, "shareToQQ, title is empty.");
                        break share;
                    }
                }
                // A mini program share needs the app id, the path, the targetUrl and the token's
                // app id all non-empty. It also needs a recent enough QQ, TIM or QQ Lite, and both
                // a title and a summary. Each failure here reports code -5 and skips the
                // ReportManager call.
                if (shareType == 7) {
                    if (TextUtils.isEmpty(miniProgramAppId) || TextUtils.isEmpty(miniProgramPath)
                            || TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(qqShare.mToken.getAppId())) {
                        onError(new UiError(-5, "\u4f20\u5165\u53c2\u6570\u6709\u8bef!", "appid || path || url empty."));
                        break share;
                    }
                    // A type 7 share is refused only when all three hold: SystemUtils.compareQQVersion(this, "8.0.8") is
                    // negative, the TIM comparison with "3.1" is negative, and QQ Lite is not
                    // installed.
                    if (SystemUtils.compareQQVersion(this, "8.0.8") < 0 && SystemUtils.compareVersion(SystemUtils.getAppVersionName(this, "com.tencent.tim"), "3.1") < 0
                            && SystemUtils.getAppVersionName(this, "com.tencent.qqlite") == null) {
                        onError(new UiError(-5, "\u4f4e\u7248\u672c\u624bQ\u4e0d\u652f\u6301\u8be5\u9879\u529f\u80fd!",
                                "\u7248\u672c\u8fc7\u4f4e\uff0c\u4e0d\u652f\u6301\u5206\u4eab\u5c0f\u7a0b\u5e8f"));
                        break share;
                    }
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(summary)) {
                        onError(new UiError(-5, "\u4f20\u5165\u53c2\u6570\u6709\u8bef!", "title || summary empty."));
                        break share;
                    }
                }
                // The imageUrl is optional. Empty passes, an http or https URL passes, and
                // anything else must name an existing file. For example, "/x/a.png" that does not
                // exist fails here. No break is needed, because the rest of the flow sits in the
                // else branch.
                if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")
                        && !CommonHelper.INSTANCE.fileExists(imageUrl)) {
                    onError(new UiError(-6, "\u975e\u6cd5\u7684\u56fe\u7247\u5730\u5740!", null));
                    SLog.e("openSDK_LOG.QQShare", "shareToQQ, image url is emprty or illegal.");
                    ReportManager.getInstance().report(1, "SHARE_CHECK_SDK", "1000", qqShare.mToken.getAppId(), String.valueOf(0),
                            Long.valueOf(SystemClock.elapsedRealtime()), 0, 1,
                            "shareToQQ, image url is emprty or illegal.");
                } else {
                    // A title over 128 characters is replaced in the bundle by Util.subString(title, 128,
                    // null, null). A summary over 512 characters gets the same treatment with 512.
                    // The local variables still hold the original text.
                    if (!TextUtils.isEmpty(title) && title.length() > 128) {
                        bundle.putString("title", Util.subString(title, 128, null, null));
                    }
                    if (!TextUtils.isEmpty(summary) && summary.length() > 512) {
                        bundle.putString("summary", Util.subString(summary, 512, null, null));
                    }
                    bundle.getInt("cflag", 0);
                    // Java binds && tighter than ||, so this reads as (Util.isTablet(this) && minihd
                    // installed) || SystemUtils.compareQQVersion(this, "4.1") >= 0 || TIM installed || QQ Lite installed.
                    // Any one of the last three alone enables sharing; the minihd package counts
                    // only together with Util.isTablet(this). Adding brackets changes which devices reach
                    // the share path.
                    if (Util.isTablet(this) && SystemUtils.getAppVersionName(this, "com.tencent.minihd.qq") != null || SystemUtils.compareQQVersion(this, "4.1") >= 0
                            || SystemUtils.getAppVersionName(this, "com.tencent.tim") != null || SystemUtils.getAppVersionName(this, "com.tencent.qqlite") != null) {
                        SLog.i("openSDK_LOG.QQShare", "shareToQQ, support share");
                        SLog.i("openSDK_LOG.QQShare", "shareToMobileQQ() -- start.");
                        // These values are read back from the bundle, so they hold the shortened
                        // title and summary rather than the original locals.
                        String shareImageUrl = bundle.getString("imageUrl");
                        String shareTitle = bundle.getString("title");
                        String shareSummary = bundle.getString("summary");
                        SLog.v("openSDK_LOG.QQShare", "shareToMobileQQ -- imageUrl: " + shareImageUrl);
                        loadImage:
                        {
                            // Three image paths follow. A remote URL is shared directly or
                            // downloaded first, a local path is shared directly or compressed
                            // first, and with no imageUrl a type 5 share sends its local file.
                            if (!TextUtils.isEmpty(shareImageUrl)) {
                                if (shareImageUrl != null
                                        && (shareImageUrl.startsWith("http://") || shareImageUrl.startsWith("https://"))) {
                                    // When Util.isQQVersionBelow(this, "4.3.0") is false, the remote image URL goes
                                    // to QQ as it is. Otherwise the image is downloaded first and
                                    // the loader's listener continues the share.
                                    if (!Util.isQQVersionBelow(this, "4.3.0")) {
                                        qqShare.doShareToQQ(this, bundle, this);
                                    } else {
                                        // The loader is configured through its fields and then
                                        // started on a new thread. The ImageSavedCallback receives
                                        // the saved() result and continues the share with the same
                                        // bundle, title and summary.
                                        AsynLoadImg imageLoader = new AsynLoadImg(this);
                                        QQShare.ImageSavedCallback loadListener = new QQShare.ImageSavedCallback(qqShare, bundle, shareTitle,
                                                shareSummary, this, this);
                                        SLog.v("AsynLoadImg", "--save---");
                                        if (shareImageUrl != null && !shareImageUrl.equals("")) {
                                            // When Util.hasSDCard() is false, the listener gets code 2 with
                                            // no path, and the download is skipped.
                                            if (!Util.hasSDCard()) {
                                                loadListener.saved(2, (String) null);
                                            } else {
                                                // When activityRef.get() returns null, the static
                                                // tempDir keeps whatever value it already had, and
                                                // the download still starts below.
                                                if (imageLoader.activityRef.get() != null) {
                                                    Activity activity = imageLoader.activityRef.get();
                                                    File externalFilesDir = activity.getExternalFilesDir("Images");
                                                    File externalStorageDirectory = Environment.getExternalStorageDirectory();
                                                    if (externalFilesDir == null) {
                                                        SLog.e("AsynLoadImg", "externalImageFile is null");
                                                        loadListener.saved(2, (String) null);
                                                        break loadImage;
                                                    }
                                                    StringBuilder builder = new StringBuilder();
                                                    boolean useAppSpecificDir;
                                                    // The app-specific "Images" dir is used only when
                                                    // the app targets API 29 or higher, the device runs
                                                    // API 29 or higher, and storage is not in legacy
                                                    // mode. For example, with target 30, device 33 and
                                                    // isLegacy false, tempDir becomes the "Images" dir
                                                    // plus "/tmp/". Otherwise the shared external
                                                    // storage root is used.
                                                    if (activity.getApplicationInfo().targetSdkVersion >= 29
                                                            && Build.VERSION.SDK_INT >= 29) {
                                                        boolean isLegacy = false;
                                                        try {
                                                            // Environment.isExternalStorageLegacy is called
                                                            // through reflection. As it is static, the receiver
                                                            // passed to invoke is ignored. If the lookup or call
                                                            // throws, isLegacy stays false, which selects the
                                                            // app-specific dir.
                                                            isLegacy = (Boolean) Environment.class
                                                                    .getMethod("isExternalStorageLegacy")
                                                                    .invoke(Environment.class);
                                                        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {}
                                                        useAppSpecificDir = !isLegacy;
                                                    } else {
                                                        useAppSpecificDir = false;
                                                    }
                                                    // This writes a static field of AsynLoadImg, so the
                                                    // temp-dir path is shared by every loader instance,
                                                    // not only this one.
                                                    AsynLoadImg.tempDir = CommonHelper.INSTANCE.appendTwoStrings(builder,
                                                            useAppSpecificDir ? externalFilesDir.getAbsolutePath()
                                                                    : externalStorageDirectory.getAbsolutePath(), "/tmp/");
                                                }
                                                // All three fields are assigned before Thread.start,
                                                // so the new thread sees these values when
                                                // saveFileRunnable runs.
                                                imageLoader.startTime = System.currentTimeMillis();
                                                imageLoader.imgUrl = shareImageUrl;
                                                imageLoader.callback = loadListener;
                                                new Thread(imageLoader.saveFileRunnable).start();
                                            }
                                        } else {
                                            loadListener.saved(1, (String) null);
                                        }
                                    }
                                } else {
                                    // For a local path, imageUrl is cleared from the bundle. The
                                    // path lives on only in shareImageUrl, which the compression
                                    // task below receives.
                                    bundle.putString("imageUrl", null);
                                    if (Util.isQQVersionBelow(this, "4.3.0")) {
                                        SLog.d("openSDK_LOG.QQShare",
                                                "shareToMobileQQ -- QQ Version is < 4.3.0 ");
                                        qqShare.doShareToQQ(this, bundle, this);
                                    } else {
                                        SLog.d("openSDK_LOG.QQShare",
                                                "shareToMobileQQ -- QQ Version is > 4.3.0:isAppSpecificDir="
                                                        + Util.isAppSpecificDir(shareImageUrl) + ",hasSDPermission:" + Util.hasSDPermission());
                                        QQShare.ImageSavedCallback compressListener = new QQShare.ImageSavedCallback(qqShare, bundle, shareTitle,
                                                shareSummary, this, this);
                                        SLog.i("openSDK_LOG.AsynScaleCompressImage", "scaleCompressImage()");
                                        if (TextUtils.isEmpty(shareImageUrl)) {
                                            compressListener.saved(1, (String) null);
                                        } else if (!Util.hasSDCard()) {
                                            compressListener.saved(2, (String) null);
                                        } else {
                                            // The compression runs on its own thread. Its result
                                            // goes to compressListener through a ResultHandler
                                            // constructed with the main looper.
                                            AsynScaleCompressImage.ResultHandler compressHandler = new AsynScaleCompressImage.ResultHandler(getMainLooper(), compressListener);
                                            new Thread(new AsynScaleCompressImage.CompressTask(shareImageUrl, compressHandler)).start();
                                        }
                                    }
                                }
                            } else if (bundle.getInt("req_type", 1) == 5) {
                                // This path is reached only for type 5, whose imageLocalUrl
                                // already passed the null and file-exists checks above, so the
                                // File built from it names a real file.
                                String localImagePath = bundle.getString("imageLocalUrl");
                                // The limit is 5242880 bytes (5 × 1024 × 1024). A file of exactly
                                // that size is already rejected, with error -16.
                                if (new File(localImagePath).length() >= 5242880L) {
                                    onError(new UiError(-16,
                                            "\u56fe\u7247\u592a\u5927\uff0c\u8bf7\u538b\u7f29\u52305M\u5185\u518d\u5206\u4eab!",
                                            null));
                                    SLog.e("openSDK_LOG.QQShare",
                                            "doShareImageToQQ -- error: \u56fe\u7247\u592a\u5927\uff0c\u8bf7\u538b\u7f29\u52305M\u5185\u518d\u5206\u4eab!");
                                } else {
                                    // Global.getContext() is used to find the "Images" dir, and
                                    // the result can be null. A null dir leaves appSpecificDir
                                    // null, and the copy step below is then skipped.
                                    File externalFilesDir = Global.getContext().getExternalFilesDir("Images");
                                    String appSpecificDir;
                                    if (externalFilesDir != null) {
                                        // The copy target is the "Images" external dir plus the
                                        // subfolder named by Constants.QQ_SHARE_TEMP_DIR. If that dir is
                                        // unavailable, no copy is made.
                                        appSpecificDir = externalFilesDir.getAbsolutePath() + File.separator + Constants.QQ_SHARE_TEMP_DIR;
                                    } else {
                                        SLog.i("openSDK_LOG.QQShare",
                                                "doShareImageToQQ() getExternalFilesDir return null");
                                        appSpecificDir = null;
                                    }
                                    File file = new File(localImagePath);
                                    String absolutePath = file.getAbsolutePath();
                                    String name = file.getName();
                                    boolean isAppSpecificDir = Util.isAppSpecificDir(absolutePath);
                                    SLog.i("openSDK_LOG.QQShare",
                                            "doShareImageToQQ() check file: isAppSpecificDir=" + isAppSpecificDir
                                                    + ",hasSDPermission=" + Util.hasSDPermission() + ",fileDir=" + absolutePath);
                                    // The list always holds two entries: the original absolute
                                    // path first, and second either a copy under appSpecificDir,
                                    // the same path again, or null. For example, "/sdcard/p.jpg"
                                    // outside the app dirs with a successful copy gives
                                    // [/sdcard/p.jpg, <Images dir>/<temp dir>/p.jpg].
                                    ArrayList<String> destFilePaths = new ArrayList<>(2);
                                    String copiedPath;
                                    // A file already inside an app-specific dir is not copied.
                                    // Both list entries then hold the same path.
                                    if (isAppSpecificDir) {
                                        copiedPath = absolutePath;
                                    } else if (!TextUtils.isEmpty(appSpecificDir)) {
                                        copiedPath = CommonHelper.INSTANCE.appendTwoStrings(CommonHelper.INSTANCE.newBuilderFromString(appSpecificDir),
                                                File.separator, name);
                                        boolean copied = Util.copyFile(absolutePath, copiedPath);
                                        SLog.i("openSDK_LOG.QQShare",
                                                "doShareImageToQQ() sd permission not denied. copy to app sepcific:"
                                                        + copiedPath + ",isSuccess=" + copied);
                                        // A failed copy leaves null as the second entry instead of
                                        // a path to a file that may not exist.
                                        if (!copied) {
                                            copiedPath = null;
                                        }
                                    } else {
                                        copiedPath = null;
                                    }
                                    destFilePaths.add(absolutePath);
                                    destFilePaths.add(copiedPath);
                                    SLog.i("openSDK_LOG.QQShare",
                                            "doShareImageToQQ() destFilePaths=[" + destFilePaths.get(0) + ","
                                                    + destFilePaths.get(1) + "]");
                                    bundle.putStringArrayList("imageLocalUrlArray", destFilePaths);
                                    qqShare.doShareToQQ(this, bundle, this);
                                }
                            } else {
                                // No imageUrl and a type other than 5 is shared as it is, with no
                                // image handling.
                                qqShare.doShareToQQ(this, bundle, this);
                            }
                        }
                        SLog.i("openSDK_LOG.QQShare", "shareToMobileQQ() -- end");
                    } else {
                        try {
                            SLog.w("openSDK_LOG.QQShare",
                                    "shareToQQ, don't support share, will show download dialog");
                            // When no supported QQ client is found, the SDK download dialog is
                            // shown in place of a share. No listener callback runs on this path,
                            // so the activity stays open until the user taps the layout.
                            new TDialog(this, "", qqShare.getCommonDownloadQQUrl(""), null, qqShare.mToken).show();
                        } catch (RuntimeException e) {
                            SLog.e("openSDK_LOG.QQShare", " shareToQQ, TDialog.show not in main thread", e);
                            e.printStackTrace();
                            // A RuntimeException from TDialog.show is reported as error -6, which
                            // posts a failed ShareEvent and finishes the activity.
                            onError(new UiError(-6, "\u6ca1\u6709\u5728\u4e3b\u7ebf\u7a0b\u8c03\u7528\uff01", null));
                        }
                    }
                    SLog.i("openSDK_LOG.QQShare", "shareToQQ() -- end.");
                }
            }
        }

        // This listener is installed on every path out of the share block, including after a
        // failed check has already called finish(). A tap on the root layout counts as a failed
        // share.
        findViewById(R.id.layout).setOnClickListener(v -> {
            ClickTracker.trackClick(v);
            postShareEventAndFinish(false);
        });
    }

    /**
     * Empty on purpose in this class. Nothing needs refreshing on resume, because the share is
     * started once in onCreateSafelyAfterAppFinishInit.
     */
    @Override
    public void onResumeSafelyAfterAppFinishInit(boolean doReset) {

    }

    /**
     * The response payload is ignored. Any completion, including one with an empty JSONObject or
     * {"ret": 0}, is posted as a success.
     */
    @Override
    public void onComplete(Object o) {
        postShareEventAndFinish(true);
    }

    /**
     * The UiError code and message are dropped. Subscribers to ShareEvent see the same false
     * result as for a cancel.
     */
    @Override
    public void onError(UiError uiError) {
        postShareEventAndFinish(false);
    }

    /**
     * Posts the same failed ShareEvent as onError, so a cancel and an error cannot be told apart
     * from the event.
     */
    @Override
    public void onCancel() {
        postShareEventAndFinish(false);
    }

    /**
     * Every callback and the layout tap end here. It posts a ShareEvent carrying isSuccess before
     * calling finish(), so the event goes out even though the activity is closing.
     */
    public final void postShareEventAndFinish(boolean isSuccess) {
        new ShareEvent(isSuccess).post();
        finish();
    }
}
