/*
 * Screen where the user enters the SMS code for a phone number. The number arrives through
 * LoginEventHandler, which is bound to the app event bus here and then calls resendCode. The SMS
 * reply starts a countdown held in countdownDisposable, and a filled code is sent by
 * CodeCompleteListener. requestTag links the requests sent from here to the events the handler
 * accepts. resendCode and enableResend switch the resend label between its waiting and ready
 * states.
 */
package app.login.code

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import app.analytics.Analytics
import app.base.sheet.BaseFragment
import app.context.CommonHelper
import app.util.ViewUtils
import app.urls.ServerUrls
import app.util.KeyboardUtils
import com.github.gongw.VerifyCodeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.login.LoginRegSmsEvent
import com.bellenor.coudui.R
import io.reactivex.disposables.Disposable
import com.obvovik.lanling.R as LanlingR

class LoginCodeFragment : BaseFragment() {

    /**
     * Null until a LoginCellphoneClickNextEvent is handled; while it is null, resendCode and the
     * code listener send nothing.
     */
    var cellphone: String? = null
    /**
     * Holds the current countdown subscription, which is replaced on each SMS reply and disposed
     * by enableResend and onDestroyView.
     */
    var countdownDisposable: Disposable? = null
    /**
     * A distinct object per fragment instance, passed with each request and checked by
     * LoginEventHandler to tell this fragment's replies apart.
     */
    val requestTag = Any()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_code, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        ViewUtils.setClickListener(requireView().findViewById<ImageButton>(LanlingR.id.back)) { clicked ->
            (clicked.context as? Activity)?.onBackPressed()
        }
        requireView().findViewById<VerifyCodeView>(LanlingR.id.edit_text)
            .setOnAllFilledListener(CodeCompleteListener(this))
        ViewUtils.setClickListener(requireView().findViewById<TextView>(LanlingR.id.resend)) {
            resendCode(this)
        }
        // Registers the handler with this fragment as its container; the phone-number event it
        // receives is what triggers the first code request.
        AppEventBus.bindContainerAndHandler(this, LoginEventHandler(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown so its ticks no longer call requireView after the view is gone,
        // which would throw.
        countdownDisposable?.dispose()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            Analytics.getInstance().trackPage("login_auth_code__page")
            KeyboardUtils.showKeyboard(
                view?.findViewById<VerifyCodeView>(
                    LanlingR.id.edit_text
                )
            )
        }
    }

    companion object {
        @JvmStatic
        fun resendCode(fragment: LoginCodeFragment) {
            // Does nothing when no phone number has been set yet.
            fragment.cellphone?.let {
                fragment.requireView().findViewById<TextView>(LanlingR.id.resend)
                    .text = ViewUtils.getString(R.string.login_code_resend_enable)
                // The label is disabled before sending so it cannot be tapped again until
                // enableResend turns it back on.
                fragment.requireView().findViewById<TextView>(LanlingR.id.resend)
                    .isEnabled = false

                CommonHelper.newJsonEventRequestWithPair(
                    fragment.requestTag,
                    "requestTag",
                    fragment.cellphone!!,
                    "cellphone",
                    fragment.requestTag,
                    LoginRegSmsEvent::class.java
                ).apply {
                    requestData.setRequestUrl(ServerUrls.loginRegSmsUrl)
                    setPostEventWhenFail(true)
                    requestData.addQueryData("cellphone", fragment.cellphone!!)
                }.enqueue()
                val bundle = Bundle()
                bundle.putString("mobile", fragment.cellphone)
                Analytics.getInstance().tracker?.logEvent("login_auth_code_send", bundle)
                Analytics.getInstance().flush()
            }
        }

        @JvmStatic
        fun enableResend(fragment: LoginCodeFragment) {
            fragment.requireView().findViewById<TextView>(LanlingR.id.resend)
                .text = ViewUtils.getString(R.string.login_code_resend_enable)
            fragment.requireView().findViewById<TextView>(LanlingR.id.resend)
                .setTextColor(fragment.resources.getColor(R.color.colorPrimary))
            fragment.requireView().findViewById<TextView>(LanlingR.id.resend)
                .isEnabled = true
            // Disposing here ends the countdown, for example when it reaches 0 or when a login
            // fails.
            fragment.countdownDisposable?.dispose()
        }
    }
}
