/*
 * Hosts cellphone login as a two-page ViewPagerCompat, with LoginCellphoneFragment first and
 * LoginCodeFragment second, titled cellphone and code. A LoginPagerEventHandler holding this
 * activity is bound to the event bus. On every resume, if UserData still marks a user as logged
 * in, AppHelper.afterLogout runs with that user's id.
 */
package com.obvovik.lanling.feature.login.activity

import android.os.Bundle
import app.ui.common.UserData
import app.login.listener.LoginPagerEventHandler
import app.login.code.LoginCodeFragment
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import app.base.sheet.ToolbarActivity
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.view.ViewPagerCompat
import com.obvovik.lanling.app.AppHelper
import com.obvovik.lanling.feature.login.fragment.LoginCellphoneFragment
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.activity_login_cellphone.*

class LoginCellphoneActivity : ToolbarActivity() {

    // Order matters: index 0 is the cellphone page and index 1 the code page, matching the
    // positions in titleList.
    val fragments: MutableList<BaseFragment> = ArrayList()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_login_cellphone)

        val titleList = arrayListOf<CharSequence>("cellphone", "code")
        fragments.add(LoginCellphoneFragment())
        fragments.add(LoginCodeFragment())
        val tabPagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, titleList)

        val viewPager: ViewPagerCompat = view_pager
        // The limit equals the page count of 2, so neither fragment is destroyed while the other
        // is shown.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = tabPagerAdapter

        AppEventBus.bindContainerAndHandler(this, LoginPagerEventHandler(this))
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        super.onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
        if (UserData.getInstance().isLoggedIn) {
            AppHelper.afterLogout(UserData.getInstance().userId)
        }
    }
}
