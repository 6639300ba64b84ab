/*
 * Runs the registration flow as a view pager over a list of fragments. On creation it reuses a
 * RegisterFirstFragment that the fragment manager already holds under its tag, or makes a new one,
 * and builds the adapter with one tab title. It then attaches a page change listener and tracks an
 * entry event that carries the login type from the intent. Back press opens a leave dialog.
 */
package com.obvovik.lanling.feature.register.activity

import android.os.Bundle
import app.analytics.Analytics
import app.base.sheet.ToolbarActivity
import app.register.RegisterFirstFragment
import app.register.listener.RegisterPageChangeListener
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import com.obvovik.lanling.feature.login.view.LanLingDontLeaveDialog
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : ToolbarActivity() {
    private val fragments = ArrayList<BaseFragment>()
    var pagerAdapter: TabPagerAdapter? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        // Looking up the tag first reuses a fragment the manager already holds instead of adding a
        // second copy.
        fragments.add(supportFragmentManager.findFragmentByTag(RegisterFirstFragment.TAG) as? BaseFragment ?: RegisterFirstFragment())
        setLightStatusBar()
        setContentView(R.layout.activity_register)
        val tips = ArrayList<CharSequence>().apply {
            add("first")
        }
        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments, tips)
        view_pager.adapter = pagerAdapter
        view_pager.offscreenPageLimit = fragments.size
        view_pager.addOnPageChangeListener(RegisterPageChangeListener(this))
        val loginType = intent.getStringExtra("key_login_type")
        val params = Bundle().apply {
            putString("login_type", loginType)
        }
        Analytics.instance().tracker?.track("enter_register_page", params)
    }

    override fun onBackPressed() {
        // super is never called, so back press opens the dialog instead of leaving.
        LanLingDontLeaveDialog.show(supportFragmentManager)
    }
}
