/*
 * Lets the user pick gift receivers from a family's members across three tabbed lists and reports
 * the final choice as an event. On create, the family id and any receivers passed in are copied
 * into each tab fragment's arguments. The pager and tab indicator are then wired, and the starting
 * tab is chosen from a gender flag. The select-all button changes every item on the visible tab,
 * and refreshSelection recomputes the select-all state and the confirm label from all tabs'
 * selections. Confirm merges the selections from all tabs, drops duplicates, posts them and closes
 * the screen.
 */
package com.obvovik.lanling.feature.family.activity

import android.os.Bundle
import app.common.AppUtils
import app.base.sheet.ToolbarActivity
import app.family.handler.FamilyGiftReceiverChooseHandler
import app.family.handler.FamilyGiftReceiverPageListener
import app.family.member.FamilyBoyMemberListFragment
import app.family.member.FamilyGirlMemberListFragment
import app.family.member.FamilyGuestMemberListFragment
import app.family.member.FamilyMemberListFragment
import app.base.ui.TabPagerAdapter
import app.tab.adapter.PrimaryTabScaleAdapter
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.event.family.FamilyGiftReceiversChosenEvent
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.family_gift_receiver_choose_activity.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class FamilyGiftReceiverChooseActivity : ToolbarActivity() {
    /**
     * Fragments are kept in the order girl, boy, guest, which must match the title order below
     * because the pager pairs fragment and title by index; select-all and refreshSelection also
     * look fragments up by the pager's current index.
     */
    private val receiverFragments = ArrayList<FamilyMemberListFragment>()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.family_gift_receiver_choose_activity)
        initToolbar()
        title = AppUtils.getString(R.string.family_member_list_title)
        val familyId = intent.getStringExtra("family_id")
        // The flag defaults to true when the extra is absent, so the screen opens on index 1, the
        // boy list; passing false opens index 0, the girl list.
        val selectedItem = if (intent.getBooleanExtra("param_is_male", true)) 1 else 0

        receiverFragments.add(FamilyGirlMemberListFragment())
        receiverFragments.add(FamilyBoyMemberListFragment())
        receiverFragments.add(FamilyGuestMemberListFragment())
        receiverFragments.forEach { fragment ->
            fragment.arguments = Bundle().apply {
                putString("family_id", familyId)
                // Every tab is handed the same previously chosen receivers.
                putSerializable("key_family_chat_receiver_users",
                        intent.getSerializableExtra("key_family_chat_receiver_users"))
            }
        }

        val titleList = ArrayList<String>()
        titleList.add(AppUtils.getString(R.string.family_goddess))
        titleList.add(AppUtils.getString(R.string.family_charm))
        titleList.add(AppUtils.getString(R.string.family_guest))
        val pagerAdapter = TabPagerAdapter(supportFragmentManager, receiverFragments, titleList)
        view_pager.adapter = pagerAdapter
        // With a limit equal to the fragment count of 3, every tab page stays alive once created
        // instead of being torn down when off screen.
        view_pager.offscreenPageLimit = receiverFragments.size
        view_pager.addOnPageChangeListener(FamilyGiftReceiverPageListener(this@FamilyGiftReceiverChooseActivity))
        view_pager_indicator?.apply {
            CommonNavigator(context).let { navigator ->
                navigator.isAdjustMode = false
                navigator.adapter = PrimaryTabScaleAdapter(titleList, view_pager)
                this@apply.navigator = navigator
            }
            ViewPagerHelper.bind(this@apply, view_pager)
        }
        view_pager.currentItem = selectedItem

        // 当前页全选或取消全选
        AppUtils.setOnClickAction(select_all) {
            // The button's state before the click decides the new value: if it showed all
            // selected, every item's expanded flag becomes false, otherwise it becomes true.
            val isSelected = select_all.isSelected
            val currentIndex = view_pager.currentItem
            receiverFragments.getOrNull(currentIndex)?.let { receiverFragment ->
                receiverFragment.adapter.items?.forEach {
                    it.expanded = !isSelected
                }
                receiverFragment.adapter.notifyDataSetChanged()
            }
            refreshSelection()
        }
        AppUtils.setOnClickAction(confirm_button) {
            // distinct() counts a user chosen on more than one tab only once; for example, users A
            // and B picked on the girl tab plus A and C on the guest tab give three receivers.
            val receivers = collectGiftReceivers().distinct()
            FamilyGiftReceiversChosenEvent(receivers.toList()).post()
            finish()
        }
        AppEventBus.bindContainerAndHandler(this, FamilyGiftReceiverChooseHandler(this))
    }

    /**
     * This method is public, so objects outside the class can call it after selections change.
     */
    fun refreshSelection() {
        val currentIndex = view_pager.currentItem
        val receiverFragment = receiverFragments.getOrNull(currentIndex)
        select_all.isSelected = receiverFragment?.let {
            val selectedUsers = it.getSelectedUsers()
            // The flag is true only when the visible tab has at least one selection and its
            // selected count equals its item count; an empty list, or no fragment at that index,
            // leaves it false.
            selectedUsers.isNotEmpty() && selectedUsers.size == it.adapter.items.size
        } ?: false
        receiverFragment?.adapter?.notifyDataSetChanged()

        val receivers = collectGiftReceivers().distinct()
        // With no receivers the button shows the plain confirm text; otherwise the count, for
        // example 3, is formatted into the receiver string.
        confirm_button.text = if (receivers.isEmpty()) {
            AppUtils.getString(R.string.action_confirm)
        } else {
            AppUtils.formatString(R.string.family_gift_receiver_confirm, receivers.size)
        }
    }

    private fun collectGiftReceivers(): List<User> {
        val receivers = ArrayList<User>()
        receiverFragments.forEach { fragment -> receivers.addAll(fragment.getSelectedUsers()) }
        return receivers
    }
}
