/*
 * Tracks a random_name event and requests a random name under the fragment's lock. It sends WOMAN
 * when the female radio button is selected and MAN otherwise. It sets the fragment's wechatFlag to
 * true right after queuing the request, without waiting for the name.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import android.widget.RadioButton
import app.register.RegisterFirstFragment
import app.register.request.RandomProfileRequests
import app.util.ViewUtils
import com.obvovik.lanling.R

class RegisterFirstRandomNameClickListener(private val fragment: RegisterFirstFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        ViewUtils.track(ViewUtils.createEvent("random_name"))
        val gender = if ((fragment.requireView().findViewById<RadioButton>(R.id.sex_female)).isSelected) {
            "WOMAN"
        } else {
            "MAN"
        }
        RandomProfileRequests.requestRandomName(fragment.lock, gender)
        fragment.wechatFlag = true
    }
}
