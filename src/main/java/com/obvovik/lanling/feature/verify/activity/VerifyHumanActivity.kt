/*
 * Drives a face-verification screen: it fetches the user's verification status, shows it, and lets
 * the user start verification or replace their avatar. Requests are JsonEventRequests tagged with
 * requestTag, and their replies arrive as event-bus events, so the handlers registered in
 * initEvent move the flow forward. A button tap fetches a token, asks for the camera permission,
 * runs RPVerify, and fetches the status again when it finishes. A picked avatar is uploaded on an
 * io thread and saved through UserInfoData, then checked by the server, and isCheckAvatar blocks
 * verification until that check replies.
 */
package com.obvovik.lanling.feature.verify.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView

import androidx.annotation.Keep

import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.event.UserAvatarUpdateEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.user.UserExtraUpdateEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.event.verify.GetVerifyTokenEvent
import com.obvovik.lanling.event.verify.UploadAvatarResultEven
import com.obvovik.lanling.event.verify.VerifyResultEvent
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.feature.user.data.UserInfoData
import com.obvovik.lanling.log.AppLogClient
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.util.upload.UploadCategory

import app.base.sheet.ToolbarActivity
import app.core.ToastHelper
import app.font.ApiUrls
import app.image.AvatarBinder
import app.ui.common.UserData
import app.upload.MediaUploadParam
import app.util.click
import app.util.getStringById
import app.util.ViewUtils.observableOf

import logging.LogEvent

import app.analytics.Analytics
import app.threading.CancellableTask

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

@Keep
class VerifyHumanActivity: ToolbarActivity() {
    /**
     * A fresh object per activity instance, so isNotFromThisRequestTag drops replies to requests
     * made by any other screen or instance.
     */
    private val requestTag = Any()

    private var progressDialog: ProgressDialog? = null
    /**
     * Null until the first status reply, and a button tap does nothing while it is null.
     */
    private var verifyResult: VerifyResultEvent? = null
    private var updateAvatarEvent: UserAvatarUpdateEvent? = null

    private var mDisposable: Disposable? = null
    private var mAvatarDisposable: Disposable? = null

    private var mFrom: String? = null
    private var mWithdrawEnter: Boolean = false
    /**
     * True from sending the avatar check until its reply, and the verify button refuses to start
     * while it is set.
     */
    private var isCheckAvatar = false

    /**
     * The withdraw flag is read here in onCreate rather than in the later init, and it decides
     * both the success text and the delayed recheck after verification.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mWithdrawEnter = intent.getBooleanExtra(KEY_WITHDRAW_ENTER, false)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(com.bellenor.coudui.R.layout.activity_verify_human)
        initToolbar()
        val params = LogEvent("enter_real_person_page")
        mFrom = intent.getStringExtra(KEY_PAGE_FROM)
        // The entry log prefers the intent extra; it falls back to the "from" query parameter of a
        // deep-link URI, and it logs no source if both are empty.
        if (!TextUtils.isEmpty(mFrom)) {
            params.put("form", mFrom)
        } else {
            intent?.data?.let {
                val from = it.getQueryParameter("from")
                if (!TextUtils.isEmpty(from)) {
                    params.put("form", from)
                }
            }
        }
        AppLogClient.instance.log(params)
        setTitle(com.bellenor.coudui.R.string.fate_preference_verify_title)
        // initEvent registers the reply handlers before initData sends the first status request.
        initBind()
        initEvent()
        initData()
    }

    private fun initData() {
        val avatar = findViewById<SimpleDraweeView>(R.id.avatar)
        // Shows the avatar cached in UserData straight away, before any server reply.
        AvatarBinder.bindWithDefaults(avatar, UserData.getInstance().currentUser, 120, circle = true)
        getVerifyResult()
    }

    private fun initBind() {
        val mButton = findViewById<Button>(R.id.button)
        mButton.click {
            if (isCheckAvatar) {
                ToastHelper.getInstance().showToast(com.bellenor.coudui.R.string.verify_human_checking_avatar_please_wait)
                return@click
            }
            // Token fetch runs only once a status reply has arrived and the avatar needs no new
            // upload.
            verifyResult?.let {
                if (it.needUploadAvatar) {
                    ToastHelper.getInstance().showToast(com.bellenor.coudui.R.string.fate_preference_avatar_nonstandard_identification)
                } else {
                    // Disabled to block a second token request; the GetVerifyTokenEvent handler or
                    // a permission refusal enables it again.
                    mButton.isEnabled = false
                    val request = JsonEventRequest(requestTag, GetVerifyTokenEvent::class.java)
                    // A failed request also posts the event, with no token, which enables it again.
                    request.mPostEventWhenFail = true
                    request.requestData.setRequestUrl(ApiUrls.API_URL_GET_VERIFY_TOKEN)
                    request.enqueue()
                }
            }

        }
        // Both views get the same listener behaviour; only the index differs.
        findViewById<Button>(R.id.change_avatar).setOnClickListener(AvatarClickListener(0, this))
        findViewById<SimpleDraweeView>(R.id.avatar).setOnClickListener(AvatarClickListener(1, this))
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: VerifyResultEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) return
                // Stored so the button tap and the avatar-check reply can read and update
                // needUploadAvatar.
                verifyResult = event
                // This reply also closes the dialog left up by the delayed recheck after
                // verification.
                dismissProgressDialog()
                showData(event.result)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: GetVerifyTokenEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) return
                // An empty token, which is also how a failed request arrives, ends the attempt and
                // re-enables the button.
                if (TextUtils.isEmpty(event.verifyToken)) {
                    findViewById<Button>(R.id.button).isEnabled = true
                    return
                }
                verify(event.verifyToken)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserExtraUpdateEvent) {
                // Any change to the user's extra data may change the verification state, so it is
                // fetched again.
                getVerifyResult()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserAvatarUpdateEvent) {
                val currentUser = UserData.getInstance().currentUser
                // Only events for the logged-in user are used; a null uid on either side never
                // matches.
                if (currentUser?.uid != null && currentUser.uid == event.user?.uid) {
                    updateAvatarEvent = event
                    // Removing the pending runnable before posting again folds updates into one
                    // rebind: events at 0 ms and 150 ms produce a single bind near 350 ms, using
                    // the latest stored event.
                    findViewById<SimpleDraweeView>(R.id.avatar).removeCallbacks(updateAvatarRunnable)
                    findViewById<SimpleDraweeView>(R.id.avatar).postDelayed(updateAvatarRunnable, 200)
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: MediaSelectorResultEvent) {
                // Only non-empty image selections are processed; other media types are ignored.
                if (!event.isMediaEmpty() && "image" == event.type) {
                    processMediaSelectorResult(event)
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserSetProfileEvent) {
                // The tag check ties this reply to the setAvatar call made with requestTag in
                // processMediaSelectorResult.
                if (event.isNotFromThisRequestTag(requestTag)) return

                val request = JsonEventRequest(requestTag, UploadAvatarResultEven::class.java)
                // A failed check also posts its reply, so isCheckAvatar is cleared either way.
                request.mPostEventWhenFail = true
                request.requestData.setRequestUrl(ApiUrls.API_URL_UPLOAD_AVATAR)
                request.enqueue()
                isCheckAvatar = true
            }

            // This runs on the main thread.
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UploadAvatarResultEven) {
                if (event.isNotFromThisRequestTag(requestTag)) return
                // result true means the avatar passed, so needUploadAvatar becomes false; with no
                // status reply stored yet, only the flag is cleared.
                verifyResult?.needUploadAvatar = !event.result
                isCheckAvatar = false
            }
        })
    }

    /**
     * This only rebinds the image; the avatar-check flag and needUploadAvatar are left to the
     * server check reply.
     */
    var updateAvatarRunnable: Runnable = Runnable {
        val avatar = findViewById<SimpleDraweeView>(R.id.avatar)
        AvatarBinder.bindWithDefaults(avatar, updateAvatarEvent?.user, 120, circle = true)
    }

    private fun processMediaSelectorResult(event: MediaSelectorResultEvent) {
        showProgressDialog()
        // Only selections whose fromType equals AVATAR are uploaded, and only the first image path
        // is used.
        if (event.fromType == AVATAR) {
            mAvatarDisposable = observableOf(event.imagePathList[0])
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({ path: String ->
                        val remoteImagePath = MediaUploadParam(path, UploadCategory.AVATAR,
                                "IMAGE", "", 1).uploadBlocking()
                        UserInfoData.setAvatar(requestTag, remoteImagePath)
                        dismissProgressDialog()
                    }, { e: Throwable ->
                        dismissProgressDialog()
                        ErrorConsumer.accept(e)
                    })
        }
    }

    private fun verify(verifyToken: String) {
        // Verification needs the camera, so RPVerify starts only from the granted callback.
        val task = Task(this, Permission.defaultVerifyCamera)
        task.addPermissions(android.Manifest.permission.CAMERA)
        task.onGranted { onVerify(verifyToken) }
        // Denial and a permanent "don't ask again" both show the same toast and re-enable the
        // button disabled at tap time.
        task.onDenied {
            ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
            findViewById<Button>(R.id.button).isEnabled = true
        }
        task.onHoldDoNotAskAgain {
            ToastHelper.getInstance().showToast("请授予相机权限后再试", true)
            findViewById<Button>(R.id.button).isEnabled = true
        }
        task.request()
    }

    private fun onVerify(verifyToken: String) {
        // RPVerify takes over the screen with the token; this listener sees the start and the
        // finish of that session.
        RPVerify.start(this, verifyToken, object : RPEventListener() {
            override fun onStart() {
                super.onStart()
                Analytics.getInstance().track("enter_real_person_authentication")
                Analytics.getInstance().flush()
            }

            override fun onFinish(result: RPResult, code: String, message: String) {
                val logEvent = LogEvent("verifyFace")
                // Code and message are read from the RPResult itself, not from the callback's code
                // and message parameters.
                logEvent.put("code", result.code)
                logEvent.put("message", result.message)
                AppLogClient.instance.log(logEvent)
                // Only the AUDIT_NOT result shows the message from the callback to the user.
                if (result == RPResult.AUDIT_NOT) {
                    ToastHelper.getInstance().showToast(message, false)
                }
                // When opened from withdrawal the status is checked again after a delay, and the
                // progress dialog stays up until that reply arrives; otherwise it is checked at once.
                if (mWithdrawEnter) {
                    showProgressDialog()
                    // Query the verification status again after a short delay
                    CancellableTask.mainHandler.postDelayed(Runnable { getVerifyResult() }, 2500)
                } else {
                    getVerifyResult()
                }
            }
        })
    }

    private fun showData(result: String) {
        // Each known server status sets the icon, text and enabled state; any other string leaves
        // the view unchanged.
        when (result) {
            "verifying" -> {
                // Resource 0 clears the status icon while the check is pending.
                findViewById<ImageView>(R.id.status_image).setImageResource(0)
                findViewById<Button>(R.id.button).setText(com.bellenor.coudui.R.string.verify_human_verifying)
                // Disabled so no new token is requested while a verification is already pending.
                findViewById<Button>(R.id.button).isEnabled = false
            }
            "failed" -> {
                findViewById<ImageView>(R.id.status_image).setImageResource(com.bellenor.coudui.R.drawable.icon_verify_human_fail)
                findViewById<Button>(R.id.button).setText(com.bellenor.coudui.R.string.verify_human_fail)
                findViewById<Button>(R.id.button).isEnabled = true
            }
            "success" -> {
                findViewById<ImageView>(R.id.status_image).setImageResource(com.bellenor.coudui.R.drawable.icon_verify_human_sucess)
                findViewById<Button>(R.id.button).setText(if (mWithdrawEnter) com.bellenor.coudui.R.string.verify_human_continue_do_real_name else com.bellenor.coudui.R.string.verify_human_sucess)
                findViewById<Button>(R.id.button).isEnabled = true
                // After success the button gets a new handler, so a tap either moves on to
                // VerifyFullActivity when opened from withdrawal or closes this screen.
                findViewById<Button>(R.id.button).click {
                    if (mWithdrawEnter) {
                        Router.getInstance().openActivityOf(this, VerifyFullActivity::class.java)
                    } else {
                        finish()
                    }
                }
            }
            "unverified" -> {
                findViewById<ImageView>(R.id.status_image).setImageResource(com.bellenor.coudui.R.drawable.icon_verify_human_unverified)
                findViewById<Button>(R.id.button).setText(com.bellenor.coudui.R.string.verify_human_unverified)
                findViewById<Button>(R.id.button).isEnabled = true
            }
        }
    }

    private fun getVerifyResult() {
        // No fail flag is set here, so a failed status fetch may post no VerifyResultEvent, and
        // the screen keeps its last state.
        val request = JsonEventRequest(requestTag, VerifyResultEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.API_URL_USER_VERIFY_STATUS)
        request.enqueue()
    }

    private fun showProgressDialog() {
        // Each call builds a new dialog and overwrites the field, and dismissProgressDialog closes
        // only the last one stored.
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage(getStringById(com.bellenor.coudui.R.string.process_verify_full))
        progressDialog!!.show()
    }

    private fun dismissProgressDialog() {
        if (this.progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the upload subscription stops its callbacks from touching the finished
        // activity.
        if (mDisposable != null) {
            mDisposable!!.dispose()
        }
        if (mAvatarDisposable != null) {
            mAvatarDisposable!!.dispose()
        }
        dismissProgressDialog()
    }
}

/**
 * Intent extra keys: a boolean for entry from withdrawal and a string naming the page the user
 * came from.
 */
const val KEY_WITHDRAW_ENTER = "key_withdraw_enter"
const val KEY_PAGE_FROM = "key_page_from"
/**
 * MediaSelectorResultEvent.fromType value that sends a selection to the avatar upload path.
 */
const val AVATAR = 2
