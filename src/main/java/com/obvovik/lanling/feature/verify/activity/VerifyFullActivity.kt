/*
 * Runs the real-person verification screen: it shows the current user's avatar, asks the server
 * for the verification status, and lets the user start verification. A click requests a token.
 * Once camera permission is granted, the token starts the verification SDK, whose finish callback
 * logs the outcome and asks for the status again. Each request carries the activity's requestTag,
 * and the handlers for those responses drop events carrying any other tag. The server's status
 * string sets the status image, the button text and whether the button is enabled.
 */
package com.obvovik.lanling.feature.verify.activity

import android.Manifest
import android.os.Bundle
import androidx.annotation.Keep
import app.ui.common.UserData
import app.core.ToastHelper
import app.base.sheet.ToolbarActivity
import app.image.AvatarBinder
import app.font.ApiUrls
import app.helper.setDebounceClickListenerLambda
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.UserExtraUpdateEvent
import com.obvovik.lanling.event.verify.GetFullVerifyTokenEvent
import com.obvovik.lanling.event.verify.VerifyResultEvent
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.log.AppLogClient
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.activity_verify_full.*
import logging.LogEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class VerifyFullActivity : ToolbarActivity() {

    /**
     * Plain Any() compares by reference, so responses to another instance's requests never match
     * this tag.
     */
    private val requestTag = Any()
    private var mDisposable: io.reactivex.disposables.Disposable? = null

    private fun initBind() {
        button.setDebounceClickListenerLambda {
            // The button stays disabled until a camera permission denial or a later VerifyResultEvent
            // re-enables it; the event only does so for "failed" or "unverified".
            button.isEnabled = false
            val request = JsonEventRequest(requestTag, GetFullVerifyTokenEvent::class.java)
            val requestData = request.requestData
            requestData.addQueryData("type", "")
            requestData.setRequestUrl(ApiUrls.URL_V2_VERIFY_TOKEN)
            request.enqueue()
        }
    }

    private fun initData() {
        AvatarBinder.bindWithDefaults(avatar, UserData.getInstance().currentUser, 120, circle = true)
        getVerifyResult()
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GetFullVerifyTokenEvent) {
                // Responses for other tags are ignored, because the bus hands every posted event
                // to every subscriber of its type.
                if (event.isNotFromThisRequestTag(requestTag)) return
                verify(event.verifyToken)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: VerifyResultEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) return
                showData(event.result)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserExtraUpdateEvent) {
                // No tag check here, so a user-extra update raised anywhere in the app refetches
                // this screen's status.
                getVerifyResult()

            }
        })
    }

    private fun getVerifyResult() {
        // Called on first load, after the SDK finishes and on user-extra updates; showData handles
        // the reply it produces.
        val request = JsonEventRequest(requestTag, VerifyResultEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.URL_V2_VERIFY_RESULT)
        request.enqueue()
    }

    private fun verify(verifyToken: String) {
        // Real-person verification needs the camera
        val task = Task(this, Permission.defaultVerifyCamera)
        task.addPermissions(Manifest.permission.CAMERA)
        // The verification SDK is started only after camera permission is granted; a denial or a
        // do-not-ask-again state shows a toast and re-enables the button.
        task.onGranted {
            onVerify(verifyToken)
        }
        task.onDenied {
            ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
            button.isEnabled = true
        }
        task.onHoldDoNotAskAgain {
            ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
            button.isEnabled = true
        }
        task.request()
    }

    private fun onVerify(verifyToken: String) {
        RPVerify.start(this, verifyToken, object : RPEventListener() {
            // The toast and log use result.code and result.message, not the code and message
            // parameters. The status is then refetched, so the server's answer, not the SDK
            // result, sets the button state.
            override fun onFinish(result: RPResult, code: String, message: String) {
                ToastHelper.getInstance().showToast(result.message, false)
                LogEvent("verifyFull").also {
                    it.putParam("code", result.code)
                    it.putParam("message", result.message)
                    AppLogClient.instance.log(it)
                }
                getVerifyResult()
            }
        })
    }

    private fun showData(result: String) {
        // For example, "verifying" clears the image with resource 0 and disables the button. Any
        // string other than these four leaves the view unchanged, so a button disabled by a click
        // stays disabled.
        when (result) {
            "success" -> {
                status_image.setImageResource(R.drawable.icon_verify_human_sucess)
                button.setText(R.string.verify_human_sucess)
                button.isEnabled = false
            }
            "verifying" -> {
                status_image.setImageResource(0)
                button.setText(R.string.verify_human_verifying)
                button.isEnabled = false
            }
            "failed" -> {
                status_image.setImageResource(R.drawable.icon_verify_human_fail)
                button.setText(R.string.verify_human_fail)
                button.isEnabled = true
            }
            "unverified" -> {
                status_image.setImageResource(R.drawable.icon_verify_human_unverified)
                button.setText(R.string.verify_human_unverified)
                button.isEnabled = true
            }
        }
    }


    /**
     * The layout must be set before initBind uses the synthetic button. initEvent registers the
     * handlers before initData enqueues the first status request, so its reply is not missed.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_verify_full)
        initToolbar()
        setTitle(R.string.verify_full_title)
        initBind()
        initEvent()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
    }
}
