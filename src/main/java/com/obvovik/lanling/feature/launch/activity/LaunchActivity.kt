/*
 * Runs the app's launch screen: it shows a privacy consent dialog, then asks for the phone-state
 * permission, stores the answer, and starts SDK setup. Once components are initialized it queues
 * LaunchCompleteRunnable. A promotion image can be loaded on a background thread and shown with an
 * animation and a countdown. Navigation goes to the main screen or the login screen and always
 * finishes this activity. The three Rx subscriptions are kept in fields so that onDestroy can
 * cancel any that are still pending.
 */
package com.obvovik.lanling.feature.launch.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.github.florent37.viewanimator.ViewAnimator
import app.base.sheet.ToolbarActivity
import app.launch.promotion.LaunchCompleteRunnable
import app.launch.promotion.LaunchErrorHandler
import app.launch.promotion.LaunchSkipListener
import app.launch.promotion.LaunchTimerHandler
import app.launch.promotion.NotchHeightMeasurer
import app.launch.promotion.PromotingImageClickListener
import app.launch.promotion.PromotingImageHandler
import app.launch.promotion.PromotingImageModel
import app.launch.promotion.PromotingImageSource
import app.launch.promotion.PromotingImageStartCallback
import app.media.LinkTextHelper
import app.dialog.fragment.PrivacyDialogFragment
import app.core.ComponentManager
import app.core.ToastHelper
import app.util.KvStore
import app.ui.common.UserData
import app.util.ViewUtils
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.launch.LaunchHelper
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.analytics.UTUtil
import time.ServerClock

/**
 * Each Disposable field is null until its flow starts, so onDestroy can dispose all three with
 * safe calls.
 */
class LaunchActivity : ToolbarActivity() {

    private var splashTimer: Disposable? = null
    private var permissionDisposable: Disposable? = null
    var promotionDisposable: Disposable? = null

    /**
     * This file never sets the flag; it only reads it. While it is true, onStart and
     * scheduleNavigation navigate at once instead of waiting for the timer.
     */
    var dataReady: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)

        // 首次弹窗确认
        LaunchHelper.tryShowPrivacyDialog(this, { requestPhoneStatePermission() }, {
            // Only this callback reports the dialog-shown and "agree" events before asking for the
            // permission; the other callback goes straight to the permission request.
            reportPrivacyDialogShown()
            reportPrivacyDialogResult("agree")
            requestPhoneStatePermission()
        })

        // The measurer is only registered if root_view is found in the layout; if it is missing,
        // the safe calls skip registration.
        val notchHeightMeasurer = NotchHeightMeasurer(this)
        val rootView = findViewById<ConstraintLayout>(id.root_view)
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(notchHeightMeasurer)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling here stops the timers and the image load from calling back into a destroyed
        // activity.
        splashTimer?.dispose()
        permissionDisposable?.dispose()
        promotionDisposable?.dispose()

    }

    public override fun onStart() {
        super.onStart()

        // Navigation is only re-triggered on start once data is ready; otherwise other flows
        // decide when to leave.
        if (dataReady) {
            scheduleNavigation()
        }
    }

    /**
     * 判断是否需要加载（运营页）营销图
     */
    fun loadPromotionData() {
        // PromotingImageSource runs on the io scheduler. Its result reaches PromotingImageHandler,
        // and its error reaches LaunchErrorHandler, both on the main thread. The subscription is
        // stored so that onDestroy disposes it.
        permissionDisposable = Single.create(PromotingImageSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        PromotingImageHandler(this),
                        LaunchErrorHandler(this)
                )
    }

    private fun requestPhoneStatePermission() {
        // Every path ends in onPhoneStatePermissionResult. A grant passes true, while a denial,
        // "do not ask again" or cancelling the explanation dialog all pass false.
        LaunchHelper.showPhoneStatePermissionDialog(activity = this, ok = {
            val task = Task(this, Permission.defaultPhoneState)
            task.addPermissions("android.permission.READ_PHONE_STATE")
            task.useDialog = false
            task.onGranted { onPhoneStatePermissionResult(true) }
            task.onDenied { onPhoneStatePermissionResult(false) }
            task.onHoldDoNotAskAgain { onPhoneStatePermissionResult(false) }
            task.request()
        }, cancel = {
            onPhoneStatePermissionResult(false)
        })
    }

    private fun onPhoneStatePermissionResult(granted: Boolean) {
        // The result is saved before any follow-up work, so later code can read it.
        LaunchHelper.setHasReadPhoneStatePermission(granted)
        if (!granted) {
            // The toast appears only on denial, and the launch continues anyway.
            ToastHelper.getInstance().showToast("\u62d2\u7edd\u6743\u9650\uff0c\u90e8\u5206\u529f\u80fd\u53ef\u80fd\u65e0\u6cd5\u6b63\u5e38\u5de5\u4f5c", true)
        }
        // Completion waits until ComponentManager reports that components are initialized. SDK
        // init starts right away whether the permission was granted or not.
        ComponentManager.getInstance().runWhenInitialized(LaunchCompleteRunnable(this))
        LaunchHelper.initSdks(application)
    }

    public fun scheduleNavigation() {
        // If data is already ready, navigation happens with no delay.
        if (dataReady) {
            navigateToMain()
            return
        }
        // Otherwise navigation waits 200 ms on the main thread. The filter drops the tick if the
        // activity is already finishing, so navigateToMain is not called twice.
        splashTimer = Single.timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(Predicate<Long> {
                    !this.isFinishing
                })
                .subscribe { navigateToMain() }
    }

    /**
     * 执行页面跳转
     */
    fun navigateToMain() {
        val router = Router.getInstance()
        // The profile flag is read from a store opened per user uid and defaults to false when it
        // is missing.
        val hasProfile = KvStore.MmkvFactory.openSingleProcess(UserData.getInstance().uid).getBoolean("key_has_profile", false)
        // Both checks must pass: a logged-in user without a stored profile flag is sent to login.
        if (UserData.getInstance().isLoggedIn() && hasProfile) {
            val intent = router.createMainIntent(this, -1)
            // These flags clear the task, so Back from the main screen cannot return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        } else {
            router.openLogin()
            // The activity finishes in both branches, so the launch screen never stays on the back
            // stack.
            finish()
        }
    }

    /**
     * 展示运营页
     * @param model 营销图model
     */
    public fun showPromotionImage(model: PromotingImageModel) {
        // The layout fades from alpha 0 to 1 and shrinks from 1.1x to 1x over 300 ms. The show
        // time is then saved in seconds (server milliseconds / 1000). A countdown of model.delay
        // seconds then calls LaunchTimerHandler, and it is stored so that onDestroy can cancel it.
        ViewAnimator
                .animate(findViewById<RelativeLayout>(id.promoting_image_layout))
                .property("alpha", 0f, 1f)
                // zoom out
                .property("scaleX", 1.1f, 1f)
                .property("scaleY", 1.1f, 1f)
                .onStart(PromotingImageStartCallback(this, model))
                .interpolator(AccelerateDecelerateInterpolator())
                .duration(300)
                .start()

        // 记录本次显示的时间
        ViewUtils.getPreferences()
                .edit().putLong("key_promoting_image_show_time", ServerClock.getInstance().currentTime().time / 1000)
                .apply()

        // 开始倒计时
        promotionDisposable = Single.timer(model.delay.toLong(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LaunchTimerHandler(this))

        // The listeners are attached after the animation starts, so skip and image taps work while
        // it plays.
        findViewById<TextView>(id.promoting_skip).setOnClickListener(LaunchSkipListener(this))
        findViewById<AppCompatImageView>(id.promoting_image).setOnClickListener(PromotingImageClickListener(this, model))

        // Showing the image logs a show event; click=false picks "launch_page_show".
        trackLaunchPage(model.traceKey, false)
    }

    fun trackLaunchPage(traceKey: String?, click: Boolean) {
        // If the tracker is null, nothing is logged and no error is raised.
        UTUtil.getInstance().tracker?.logEvent(
                if (click) "launch_page_click" else "launch_page_show",
                Bundle().apply {
                    putString("trace_key", traceKey)
                }
        )
    }

    private fun showPrivacySecondDialog() {
        // The follow-up dialog cannot be cancelled and hides its negative button. Its links use
        // colour 0.
        val fragment = PrivacyDialogFragment()
        fragment.whenViewReady { fragmentView ->
            val head1 = fragmentView.findViewById<TextView>(id.head1)
            head1.text = getString(R.string.login_user_and_privacy_second_dialog_protocol_title)

            val content = fragmentView.findViewById<TextView>(id.content)
            LinkTextHelper.applyLinks(
                    content,
                    LaunchHelper.protocolText,
                    0
            )

            val buttonNegative = fragmentView.findViewById<Button>(id.buttonNegative)
            buttonNegative.visibility = View.GONE

            val positive = fragmentView.findViewById<Button>(id.buttonPositive)
            positive.text = getString(R.string.login_user_and_privacy_second_dialog_protocol_positive_button)
            // The only way out is to dismiss and reopen the first dialog, so declining loops until
            // the user agrees.
            ViewUtils.setOnClickListener(positive) {
                fragment.dismiss()
                tryShowPrivacyDialog()
            }
        }
        fragment.isCancelable = false
        fragment.show(supportFragmentManager, null)
    }

    private fun tryShowPrivacyDialog() {
        // The dialog is shown only once the lifecycle reaches at least CREATED, so the fragment
        // transaction runs on a live activity.
        lifecycleScope.launchWhenCreated {
            val fragment = PrivacyDialogFragment()
            fragment.whenViewReady { fragmentView ->
                val head1 = fragmentView.findViewById<TextView>(id.head1)
                head1.text = getString(R.string.login_user_and_privacy_dialog_protocol_title)

                val content = fragmentView.findViewById<TextView>(id.content)
                LinkTextHelper.applyLinks(
                        content,
                        LaunchHelper.protocolText,
                        R.color.common_link
                )

                val positive = fragmentView.findViewById<Button>(id.buttonPositive)
                positive.text = getString(R.string.login_user_and_privacy_dialog_protocol_positive_button)
                ViewUtils.setOnClickListener(positive) {
                    // The agreement is saved first, then both events are reported. Navigation
                    // happens before the dialog is dismissed.
                    KvStore.MmkvFactory.getDefaultKv().putBoolean("key_user_and_privacy_protocol_agree", true)

                    reportPrivacyDialogShown()
                    reportPrivacyDialogResult("agree")

                    navigateToMain()
                    fragment.dismiss()
                }

                val negative = fragmentView.findViewById<Button>(id.buttonNegative)
                negative.text = getString(R.string.login_user_and_privacy_dialog_protocol_negative_button)
                // Declining does not exit; it swaps this dialog for the second one.
                ViewUtils.setOnClickListener(negative) {
                    fragment.dismiss()
                    showPrivacySecondDialog()
                }
            }
            fragment.isCancelable = false
            fragment.show(supportFragmentManager, null)
        }
    }

    private fun reportPrivacyDialogShown() {
        val analytics = UTUtil.getInstance()
        // Without a tracker the method returns early, so flush is never called.
        if (analytics.tracker == null) {
            return
        }

        // Any exception from logging or flush is printed and swallowed, so the consent flow goes
        // on.
        try {
            val extra = Bundle()

            UTUtil.getInstance().tracker?.logEvent("privacy_dialog_show", extra)
            UTUtil.getInstance().flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun reportPrivacyDialogResult(result: String) {
        val analytics = UTUtil.getInstance()
        if (analytics.tracker == null) {
            return
        }

        try {
            val extra = Bundle()
            // The result value comes from the caller; the code in this file only passes "agree".
            extra.putString("result", result)

            UTUtil.getInstance().tracker?.logEvent("privacy_dialog_click", extra)
            UTUtil.getInstance().flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
