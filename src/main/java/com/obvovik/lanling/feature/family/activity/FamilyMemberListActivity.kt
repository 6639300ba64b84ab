/*
 * Shows a family's members in four tabs (all, goddess, charm, guest) and, for owners and
 * co-owners, adds a menu item that toggles a managing mode. The role is read from the intent in
 * onCreate so the options menu can decide whether to inflate. The main setup reads the role again
 * and builds the tabs and search watcher only when one is present. The action type extra controls
 * further UI: an owner with type 0 gets the @all row and a request for the family's @all count,
 * while type 1 hides the search bar. Toggling management flips isManaging, retitles the menu item
 * and posts the new state as an event.
 */
package com.obvovik.lanling.feature.family.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.common.AppUtils
import app.base.sheet.ToolbarActivity
import app.family.handler.FamilyMemberListEventHandler
import app.family.handler.FamilyMemberSearchWatcher
import family.member.list.AllMemberListFragment
import family.member.list.BoyMemberListFragment
import family.member.list.GirlMemberListFragment
import family.member.list.GuestMemberListFragment
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import app.tab.adapter.PrimaryTabScaleAdapter
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.family.FamilyMemberManageClickEvent
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.family_memeber_manage_activity.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import unnamed.FamilyMemberSearchClickListener
import net.lucode.hackware.magicindicator.ViewPagerHelper

class FamilyMemberListActivity : ToolbarActivity() {
    /**
     * Set in onCreate, which runs before the options menu is created, so onCreateOptionsMenu sees
     * it; it is null when the extra is missing or is not a FamilyRole.
     */
    var role: FamilyRole? = null
    /**
     * Read by onPrepareOptionsMenu to choose the menu title, and sent in the management click
     * event.
     */
    var isManaging = false

    private val requestTag: Any = Any()
    /**
     * Defaults to 1, which hides the search bar whenever a role is present.
     */
    var actionType: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        role = intent.getSerializableExtra("key_family_role") as? FamilyRole
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Other roles, and a null role, get no menu, so the management toggle cannot be reached.
        if (role == FamilyRole.OWNER || role == FamilyRole.CO_OWNER) {
            menuInflater.inflate(R.menu.family_member_management_menu, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        actionType = intent.getIntExtra("key_family_action_type", 1)
        setContentView(R.layout.family_memeber_manage_activity)
        initToolbar()
        title = AppUtils.getString(R.string.family_member_list_title)

        val familyId = intent.getStringExtra("family_id")
        // The role is read again here; when it is null, the tabs, the pager adapter and the search
        // watcher are all skipped, so the pager gets no adapter.
        val role = intent.getSerializableExtra("key_family_role") as? FamilyRole
        if (role != null) {
            val receiverFragments = ArrayList<BaseFragment>()
            receiverFragments.add(AllMemberListFragment())
            receiverFragments.add(GirlMemberListFragment())
            receiverFragments.add(BoyMemberListFragment())
            receiverFragments.add(GuestMemberListFragment())
            receiverFragments.forEach { fragment ->
                fragment.arguments = Bundle().apply {
                    putString("family_id", familyId)
                    putSerializable("key_family_role", role)
                }
            }
            val titleList = ArrayList<String>()
            titleList.add(AppUtils.getString(R.string.family_all))
            titleList.add(AppUtils.getString(R.string.family_goddess))
            titleList.add(AppUtils.getString(R.string.family_charm))
            titleList.add(AppUtils.getString(R.string.family_guest))
            val pagerAdapter = TabPagerAdapter(supportFragmentManager, receiverFragments, titleList)
            view_pager.adapter = pagerAdapter
            // Keeps all four pages alive once created.
            view_pager.offscreenPageLimit = receiverFragments.size
            view_pager_indicator?.apply {
                CommonNavigator(context).let { navigator ->
                    navigator.isAdjustMode = false
                    navigator.adapter = PrimaryTabScaleAdapter(titleList, view_pager)
                    this@apply.navigator = navigator
                }
                ViewPagerHelper.bind(this@apply, view_pager)
            }
            etSearch.addTextChangedListener(FamilyMemberSearchWatcher(this))
        }

        AppEventBus.bindContainerAndHandler(this, FamilyMemberListEventHandler(this))

        val familyId2 = intent.getStringExtra("family_id")
        val role2 = intent.getSerializableExtra("key_family_role") as? FamilyRole
        // Both role checks read the same extras, so the visibility rules below run only when a
        // role is present; otherwise llAtAllUser keeps its layout visibility.
        if (role2 != null) {
            // Only an owner with action type 0 sees the @all row; a co-owner, or any role with
            // type 1, gets it hidden.
            if (role2 == FamilyRole.OWNER && actionType == 0) {
                // 队长@全员，要先请求此家族@全员次数
                FamilyData.requestFamilyAtUserNumber(requestTag, familyId2)
                llAtAllUser.visibility = View.VISIBLE
            } else {
                llAtAllUser.visibility = View.GONE
            }
            // Type 1 hides the search bar for any role; type 0 leaves it as laid out.
            if (actionType == 1) {
                searchLayout.visibility = View.GONE
            }
        }
        // Each listener gets a distinct index (0, 1 or 2) together with the activity, and all
        // three are set even when no role was passed.
        llAtAllUser.setOnClickListener(FamilyMemberSearchClickListener(0, this))
        tvCancel.setOnClickListener(FamilyMemberSearchClickListener(1, this))
        imgCancel.setOnClickListener(FamilyMemberSearchClickListener(2, this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.more -> {
                // invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, which
                // retitles the item from the new isManaging; the posted event carries that same
                // value.
                isManaging = !isManaging
                invalidateOptionsMenu()
                FamilyMemberManageClickEvent(isManaging).post()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            // The item is missing when the menu was not inflated for this role, so the lookup is
            // null-safe.
            it.findItem(R.id.more)?.title = getString(
                    if (isManaging) R.string.family_member_list_menu_management_checked
                    else R.string.family_member_list_menu_management_unchecked
            )
        }
        return super.onPrepareOptionsMenu(menu)
    }
}
