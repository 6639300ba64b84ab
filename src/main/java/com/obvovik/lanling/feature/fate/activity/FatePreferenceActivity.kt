/*
 * Lets the user edit their match preferences (sex, verification, age range, province and city),
 * starting from the values stored in UserExtra's shared preference object. onCreate sets up the
 * views and listeners, then prefills them from the stored values. The done button copies the
 * on-screen choices back into that same object, calls sendUserExtra, posts
 * MainFatePreferenceUpdateEvent and closes the screen.
 */
package com.obvovik.lanling.feature.fate.activity

import android.annotation.SuppressLint
import android.os.Bundle
import app.base.sheet.ToolbarActivity
import app.fate.preference.AgeRangeListener
import app.fate.preference.EmptyRangeListener
import app.fate.preference.LocationTextListener
import app.fate.preference.ResetPreferenceHandler
import app.profile.model.UserFilter
import app.area.PickerAreaDialog
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.fate.MainFatePreferenceUpdateEvent
import unnamed.FatePreferenceClickListener
import com.obvovik.lanling.feature.user.model.UserExtra
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.activity_fate_preference.*

class FatePreferenceActivity : ToolbarActivity() {
    // Set by setSexPreference during the prefill in onCreate, before any click can run, so the
    // done handler never reads it unset.
    private lateinit var sexPreference: String
    private lateinit var verifyPreference: String
    // Must be created before the location click listener can show it and before its listener is
    // assigned further down.
    private lateinit var locationPickerDialog: PickerAreaDialog;
    val lock = Any()

    @SuppressLint("SetTextI18n")
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(R.layout.activity_fate_preference)

        initToolbar()
        setTitle(getString(R.string.fate_preference_title))

        /**
         * 初始化view
         */
        age_range_bar.circleMinInterval = 1f
        // The bar spans ages 18 to 70. The stored minAge and maxAge later place the pins inside
        // this span.
        age_range_bar.tickEnd = 70
        age_range_bar.tickStart = 18

        locationPickerDialog = PickerAreaDialog(this@FatePreferenceActivity)

        /*性别偏好*/
        ViewUtils.setClickListener(sex_man_text) {
            setSexPreference("MAN")
        }

        ViewUtils.setClickListener(sex_woman_text) {
            setSexPreference("WOMAN")
        }

        /*认证偏好*/
        verify_all_text.setOnClickListener { setVerifyPreference("all") }
        verify_verified_text.setOnClickListener { setVerifyPreference("verified") }

        /*年龄*/
        age_range_bar.setOnRangeBarHandUpListener(EmptyRangeListener)
        age_range_bar.setOnRangeBarChangeListener(AgeRangeListener(this))

        /*地理位置*/
        ViewUtils.setClickListener(location_layout) {
            locationPickerDialog.show()
        }
        locationPickerDialog.listener = LocationTextListener(this)

        /*完成*/
        ViewUtils.setClickListener(button) {
            // Pin values are read when the button is clicked, so the last drag wins.
            val minAge = age_range_bar.leftPinValue
            val maxAge = age_range_bar.rightPinValue
            val provinceName = location_province_text.text.toString()
            val cityName = location_city_text.text.toString()

            // The shared preference object is changed in place, and the update event is posted
            // only after the object is filled and sendUserExtra is called.
            val userPreference: UserFilter = UserExtra.getInstance().preference
            userPreference.sex = sexPreference
            userPreference.verify = verifyPreference
            userPreference.minAge = minAge
            userPreference.maxAge = maxAge
            userPreference.province = provinceName
            userPreference.city = cityName
            UserExtra.getInstance().sendUserExtra()

            MainFatePreferenceUpdateEvent().post()

            finish()
        }

        // The listener sends the reset request; the ResetPreferenceHandler bound at the end of
        // onCreate closes the screen when it answers.
        clear.setOnClickListener(FatePreferenceClickListener(0, this))

        /*设置目前偏好*/
        val extra = UserExtra.getInstance()
        val preference = extra.preference
        setSexPreference(preference.sex)
        setVerifyPreference(preference.verify)
        // minAge and maxAge are Strings here. The next line's toFloat throws if either one is not
        // numeric text.
        showAgeRange(preference.minAge, preference.maxAge)

        age_range_bar.setRangePinsByValue(preference.minAge.toFloat(), preference.maxAge.toFloat())
        location_province_text.text = preference.province
        location_city_text.text = preference.city
        location_province_text.isSelected = true
        location_city_text.isSelected = true

        // 重置偏好设置
        AppEventBus.bindContainerAndHandler(this, ResetPreferenceHandler(this))
    }

    fun setVerifyPreference(verify: String) {
        verifyPreference = verify
        // Any value other than "all" or "verified" is still stored, but it leaves both options
        // unselected. Sex works the same way with "MAN" and "WOMAN".
        verify_all_text.isSelected = verify == "all"
        verify_verified_text.isSelected = verify == "verified"
    }

    fun setSexPreference(sex: String) {
        sexPreference = sex

        sex_man_text.isSelected = sex == "MAN"
        sex_woman_text.isSelected = sex == "WOMAN"
    }

    @SuppressLint("SetTextI18n")
    fun showAgeRange(min: String, max: String) {
        // With min "18" and max "70", both strings are formatted into fate_preference_age_desc.
        age_text.setText(getString(R.string.fate_preference_age_desc, min, max))
    }
}
