/*
 * Sets up the phone-number login screen. Once the app has finished initializing, it wires a back
 * button, a text watcher on the number field and a debounced next button that posts the typed text
 * as an event. It also logs an entry analytics event and hides the keyboard shortly after the view
 * is ready.
 */
package com.obvovik.lanling.feature.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import app.base.sheet.BaseFragment
import app.login.code.BackClickListener
import app.login.code.CellphoneTextWatcher
import com.obvovik.lanling.R
import com.obvovik.lanling.event.login.LoginCellphoneClickNextEvent
import app.util.kit.ext.launch
import app.util.setOnClickDebounceListener
import kotlinx.coroutines.delay
import app.analytics.Analytics
import app.util.KeyboardUtils

class LoginCellphoneFragment : BaseFragment() {
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        val back = requireView().findViewById<ImageButton>(R.id.back)
        back.setOnClickListener(BackClickListener(this))
        val editText = requireView().findViewById<EmojiEditText>(R.id.edit_text)
        editText.addTextChangedListener(CellphoneTextWatcher(this))
        val next = requireView().findViewById<Button>(R.id.next)
        // The debounce keeps rapid taps from posting several next events for one number. The text
        // is read when the click happens, not when the listener is set.
        next.setOnClickDebounceListener {
            LoginCellphoneClickNextEvent(editText.text.toString()).post()
        }
        val memberDes = requireView().findViewById<TextView>(R.id.memberDes)
        memberDes.text = getString(com.bellenor.coudui.R.string.login_members_online, (2800 + (400 * Math.random()).toInt()).toString())

        Analytics.getInstance().logEvent("login_mobile_enter")
        // Hiding the keyboard waits 100 ms after setup instead of running at once.
        launch({
            delay(100)
            KeyboardUtils.hideKeyboard(editText)
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.bellenor.coudui.R.layout.fragment_login_cellphone, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
