/*
 * Handles the server reply to an operator configuration request made for a LoginController. It
 * parses the JSON body and writes carrier credentials, timeouts, report and prefetch flags,
 * carrier switches and a key string into preferences through PrefUtils. It then reports exactly
 * one outcome to the controller's onSuccess or onFailure, passing the request type, the time
 * elapsed since startTime and the timeout. Transport errors arrive through onError, while parse
 * errors in the reply are caught at the end of handleResponse.
 */
package app.auth.operator;

import android.content.Context;
import android.os.SystemClock;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.privacy.PrivacyConfig;
import device.identity.CarrierSwitchManager;
import network.http.BaseTask;
import sdk.logging.Logger;
import app.auth.sdk.util.PrefUtils;
import app.core.common.base.lang.util.StringUtils;

/**
 * Every field is final and set once in the constructor, so each instance serves a single request
 * and reports back to a single controller.
 */
public class OperatorDataTask extends BaseTask {
    public final int requestType;
    public final Map params;
    /**
     * Elapsed time is computed as SystemClock.uptimeMillis() minus this value, so the caller must
     * take it from that same clock for the reported durations to make sense.
     */
    public final long startTime;
    public final long timeout;
    /**
     * Receives every result callback, and its context is the target of every preference read and
     * write in this class.
     */
    public final app.auth.operator.LoginController task;

    public OperatorDataTask(final app.auth.operator.LoginController loginController, final Map params, final int requestType, final long startTime, final long timeout) {
        task = loginController;
        this.params = params;
        this.requestType = requestType;
        this.startTime = startTime;
        this.timeout = timeout;
    }

    @Override
    public void onError(final String s, final String s2) {
        // Transport failures map to code 1007. The second argument becomes the message, and the
        // first is appended to the method tag in the detail text.
        task.onFailure(1007, requestType, StringUtils.buildResult(1007, s2, "getOperatorInfo()" + s), "1007", s2, SystemClock.uptimeMillis() - startTime, timeout);
    }

    @Override
    public void handleResponse(String s) {
        try {
            // The request params and raw reply are logged only when privacy config is both enabled
            // and initialized.
            if (PrivacyConfig.enabled && PrivacyConfig.initialized) {
                Logger.debug("ProcessShanYanLogger", "initStart params", params, "\nresult==", s);
            }
            // A null or empty body skips parsing and falls to the last else, which reports 1002
            // with the literal code string "1002".
            if (StringUtils.isNotEmpty(s)) {
                final JSONObject jsonObject = new JSONObject(s);
                final String retCode = jsonObject.optString("retCode");
                // Any retCode other than "0" reports 1019 with the raw retCode. That includes a
                // missing key, which optString turns into an empty string.
                if ("0".equals(retCode)) {
                    final JSONObject data = jsonObject.optJSONObject("data");
                    // A reply whose retCode is "0" but which has no data object reports 1002 with
                    // the retCode string "0".
                    if (data != null) {
                        // optString returns an empty string for a missing key, so none of these
                        // locals is null. The isNotEmpty checks below then decide which optional
                        // keys get written.
                        final String cmccAppId = data.optString("cmccAppid");
                        final String cmccAppKey = data.optString("cmccAppkey");
                        final String cuccAppId = data.optString("cuccAppid");
                        final String cuccAppKey = data.optString("cuccAppkey");
                        final String woClientId = data.optString("woClientId");
                        final String woClientSecret = data.optString("woClientSecret");
                        final String ctccAppId = data.optString("ctccAppid");
                        final String ctccAppKey = data.optString("ctccAppkey");
                        final String appId = data.optString("appId");
                        final String reportFlag = data.optString("reportFlag");
                        final String reportCount = data.optString("reportCount");
                        final String reportMax = data.optString("reportMax");
                        final String cmccPreFlag = data.optString("cmccPreFlag");
                        final String cuccPreFlag = data.optString("cuccPreFlag");
                        final String ctccPreFlag = data.optString("ctccPreFlag");
                        final String initFlag = data.optString("initFlag");
                        final String authPageFlag = data.optString("authPageFlag");
                        final String preFailFlag = data.optString("preFailFlag");
                        final String ispStatus = data.optString("ispStatus");
                        String pks = data.optString("pks");
                        final String cmccFn = data.optString("cmccfn");
                        final String accOff = data.optString("accOff");
                        final String accountFlag = data.optString("accountFlag");
                        final String pStyle = data.optString("pstyle");
                        final String ns = data.optString("ns");
                        final String backRp = data.optString("backrp");
                        final String rptDly = data.optString("rptDly");
                        // The start time and these credential keys are written unconditionally, so
                        // a missing field overwrites any cached value with an empty string.
                        PrefUtils.put(task.context, "initTimestart", System.currentTimeMillis());
                        PrefUtils.put(task.context, "cmccAppid", cmccAppId);
                        PrefUtils.put(task.context, "cmccAppkey", cmccAppKey);
                        PrefUtils.put(task.context, "ctccAppid", ctccAppId);
                        PrefUtils.put(task.context, "ctccAppkey", ctccAppKey);
                        PrefUtils.put(task.context, "cuccAppid", cuccAppId);
                        PrefUtils.put(task.context, "cuccAppkey", cuccAppKey);
                        PrefUtils.put(task.context, "woClientId", woClientId);
                        PrefUtils.put(task.context, "woClientSecret", woClientSecret);
                        PrefUtils.put(task.context, "appId", appId);
                        PrefUtils.put(task.context, "isInitCache", true);
                        if (StringUtils.isNotEmpty(accOff)) {
                            // accOff is stored before it is checked, and the writes above have
                            // already happened. A value of 1 stops handling with failure 1032,
                            // skipping every later write and the success callback. A non-numeric
                            // value throws NumberFormatException and reports 1014.
                            PrefUtils.put(task.context, "accOff", Integer.parseInt(String.valueOf(accOff)));
                            if (Integer.parseInt(String.valueOf(accOff)) == 1) {
                                task.onFailure(1032, requestType, StringUtils.buildResult(1032, "用户被禁用", "用户被禁用"), "1032", "check_error", SystemClock.uptimeMillis() - startTime, timeout);
                                return;
                            }
                        }
                        // These string settings are written only when present, so an absent key
                        // keeps whatever value was stored earlier.
                        if (StringUtils.isNotEmpty(rptDly)) {
                            PrefUtils.put(task.context, "rptDly", rptDly);
                        }
                        if (StringUtils.isNotEmpty(backRp)) {
                            PrefUtils.put(task.context, "backrp", backRp);
                        }
                        if (StringUtils.isNotEmpty(ns)) {
                            PrefUtils.put(task.context, "ns", ns);
                        }
                        if (StringUtils.isNotEmpty(pStyle)) {
                            PrefUtils.put(task.context, "pstyle", pStyle);
                        }
                        if (StringUtils.isNotEmpty(cmccFn)) {
                            PrefUtils.put(task.context, "cmccfn", cmccFn);
                        }
                        if (StringUtils.isNotEmpty(accountFlag)) {
                            PrefUtils.put(task.context, "accountFlag", accountFlag);
                        }
                        // "sto" holds the init, phone info and auth page timeouts, comma separated
                        final String sto = data.optString("sto");
                        // Only the first three comma-separated parts are read; a value with fewer
                        // than three parts throws ArrayIndexOutOfBoundsException, and a
                        // non-numeric part throws NumberFormatException; the handler below
                        // reports either as failure 1014.
                        if (StringUtils.isNotEmpty(sto) && sto.contains(",")) {
                            final String[] parts = sto.split(",");
                            final String initTimeOut = parts[0];
                            final String phoneInfoTimeOut = parts[1];
                            final String authTimeOut = parts[2];
                            PrefUtils.put(task.context, "initTimeOut", Integer.parseInt(String.valueOf(initTimeOut)));
                            // For example, "5,3,4" stores 5 as the init timeout and 4 as the auth
                            // page timeout. The phone info timeout takes 3 only when
                            // PrivacyConfig.maxRetries is 4; otherwise it takes maxRetries itself.
                            PrefUtils.put(task.context, "getPhoneInfoTimeOut", (4 == PrivacyConfig.maxRetries) ? Integer.parseInt(String.valueOf(phoneInfoTimeOut)) : PrivacyConfig.maxRetries);
                            PrefUtils.put(task.context, "openLoginAuthTimeOut", Integer.parseInt(String.valueOf(authTimeOut)));
                        }
                        if (StringUtils.isNotEmpty(authPageFlag)) {
                            // These flags are parsed as long, except reportMax, which is parsed as
                            // int. A non-numeric value aborts the rest of the handling with
                            // failure 1014, and the writes made before it stay in place.
                            PrefUtils.put(task.context, "authPageFlag", Long.parseLong(authPageFlag));
                        }
                        if (StringUtils.isNotEmpty(reportFlag)) {
                            PrefUtils.put(task.context, "reportFlag", Long.parseLong(reportFlag));
                        }
                        if (StringUtils.isNotEmpty(reportCount)) {
                            PrefUtils.put(task.context, "reportCount", Long.parseLong(reportCount));
                        }
                        if (StringUtils.isNotEmpty(reportMax)) {
                            PrefUtils.put(task.context, "reportMax", Integer.parseInt(reportMax));
                        }
                        if (StringUtils.isNotEmpty(cmccPreFlag)) {
                            PrefUtils.put(task.context, "cmccPreFlag", Long.parseLong(cmccPreFlag));
                        }
                        if (StringUtils.isNotEmpty(cuccPreFlag)) {
                            PrefUtils.put(task.context, "cuccPreFlag", Long.parseLong(cuccPreFlag));
                        }
                        if (StringUtils.isNotEmpty(ctccPreFlag)) {
                            PrefUtils.put(task.context, "ctccPreFlag", Long.parseLong(ctccPreFlag));
                        }
                        // initFlag is always written. An empty value or "0" becomes 3600, while
                        // "120" is stored as 120.
                        if (StringUtils.isEmpty(initFlag) || "0".equals(initFlag)) {
                            PrefUtils.put(task.context, "initFlag", (long) 3600);
                        } else {
                            PrefUtils.put(task.context, "initFlag", Long.parseLong(initFlag));
                        }
                        if (StringUtils.isNotEmpty(preFailFlag)) {
                            PrefUtils.put(task.context, "preFailFlag", Long.parseLong(preFailFlag));
                        }
                        Context context;
                        // When the reply has no pks, the built-in value is stored instead, so the
                        // pks key is always written. Both branches use the controller's context.
                        if (StringUtils.isNotEmpty(pks)) {
                            context = task.context;
                        } else {
                            context = task.context;
                            pks = "0MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJaqWkyQhbQ6EbYBFaxhfblDc3wmzSV27D/CncV6b1dG9DW/9rPqKLP9TvpcxA8OTgQR/WZ1YKwtcHJurR83spkCAwEAAQ==";
                        }
                        PrefUtils.put(context, "pks", pks);
                        // "ispStatus" digits are the cmcc, cucc, ctcc and wo switches in that order
                        if (StringUtils.isNotEmpty(ispStatus) && ispStatus.length() >= 4) {
                            final int cmccSwitch = Integer.parseInt(String.valueOf(ispStatus.charAt(0)));
                            final int cuccSwitch = Integer.parseInt(String.valueOf(ispStatus.charAt(1)));
                            final int ctccSwitch = Integer.parseInt(String.valueOf(ispStatus.charAt(2)));
                            final int woSwitch = Integer.parseInt(String.valueOf(ispStatus.charAt(3)));
                            // Previous values default to 1 when never stored. So on a first reply,
                            // any 0 digit counts as a change, while "1111" does not.
                            final int oldCmccSwitch = PrefUtils.get(task.context, "cmccSwitch", 1);
                            final int oldCuccSwitch = PrefUtils.get(task.context, "cuccSwitch", 1);
                            final int oldCtccSwitch = PrefUtils.get(task.context, "ctccSwitch", 1);
                            final int oldWoSwitch = PrefUtils.get(task.context, "woSwitch", 1);
                            // This comparison reads the stored switches before the puts below
                            // overwrite them, so those writes must stay after it.
                            // CarrierSwitchManager is notified only when at least one of the four
                            // digits differs.
                            if (oldCmccSwitch != cmccSwitch || oldCuccSwitch != cuccSwitch || oldCtccSwitch != ctccSwitch || woSwitch != oldWoSwitch) {
                                CarrierSwitchManager.getInstance().onSwitchChanged(task.context);
                            }
                            PrefUtils.put(task.context, "woSwitch", woSwitch);
                            PrefUtils.put(task.context, "cmccSwitch", cmccSwitch);
                            PrefUtils.put(task.context, "cuccSwitch", cuccSwitch);
                            PrefUtils.put(task.context, "ctccSwitch", ctccSwitch);
                        } else if (StringUtils.isNotEmpty(ispStatus) && ispStatus.length() == 3) {
                            PrefUtils.put(task.context, "cmccSwitch", Integer.parseInt(String.valueOf(ispStatus.charAt(0))));
                            PrefUtils.put(task.context, "cuccSwitch", Integer.parseInt(String.valueOf(ispStatus.charAt(1))));
                            PrefUtils.put(task.context, "ctccSwitch", Integer.parseInt(String.valueOf(ispStatus.charAt(2))));
                            PrefUtils.put(task.context, "woSwitch", 0);
                        }
                        // preInit runs only for request type 1 and only while preResult is false.
                        // initResult is marked true just before that call.
                        if (!PrefUtils.get(task.context, "preResult", false) && requestType == 1) {
                            PrefUtils.put(task.context, "initResult", true);
                            task.preInit(task.context);
                        }
                        // Success carries code 1022 in its result text. It is reached only when
                        // accOff was not 1 and no parse step threw.
                        task.onSuccess(requestType, "初始化成功", false, StringUtils.buildResult(1022, "初始化成功", "初始化成功"), SystemClock.uptimeMillis() - startTime, timeout);
                    } else {
                        // Both 1002 and 1019 replies take their message from the controller's
                        // getResultMessage applied to the raw reply text.
                        task.onFailure(1002, requestType, StringUtils.buildResult(1002, app.auth.operator.LoginController.getResultMessage(task, s), s), "" + retCode, app.auth.operator.LoginController.getResultMessage(task, s), SystemClock.uptimeMillis() - startTime, timeout);
                    }
                } else {
                    task.onFailure(1019, requestType, StringUtils.buildResult(1019, app.auth.operator.LoginController.getResultMessage(task, s), s), "" + retCode, s, SystemClock.uptimeMillis() - startTime, timeout);
                }
            } else {
                task.onFailure(1002, requestType, StringUtils.buildResult(1002, app.auth.operator.LoginController.getResultMessage(task, s), s), "1002", s, SystemClock.uptimeMillis() - startTime, timeout);
            }
        } catch (JSONException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            Logger.error("ExceptionShanYanTask", "getOperatorData Exception_e=", e);
            final String simpleName = e.getClass().getSimpleName();
            task.onFailure(1014, requestType, StringUtils.buildResult(1014, simpleName, "getOperatorData--Exception_e=" + e.toString()), "1014", simpleName, SystemClock.uptimeMillis() - startTime, timeout);
        }
    }
}
