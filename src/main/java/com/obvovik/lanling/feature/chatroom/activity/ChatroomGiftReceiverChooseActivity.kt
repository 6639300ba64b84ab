/*
 * Lets the user pick gift recipients for a chat room from two member lists, a female tab and a
 * male tab, each a fragment given the intent's chat room id. Selection state lives in each
 * fragment's member adapter. refreshSelection recomputes the select-all toggle for the visible
 * page and the confirm button's count across both pages. Confirm posts a GiftReceiversChosenEvent
 * with the deduplicated users and finishes. A page listener and an event-bus handler are both
 * given this activity.
 */
package com.obvovik.lanling.feature.chatroom.activity

import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.util.ViewUtils
import app.base.sheet.ToolbarActivity
import app.chatroom.gift.GiftReceiverChosenHandler
import app.chatroom.gift.GiftReceiverPageListener
import app.family.member2.BaseFamilyMemberFragment
import app.family.member2.FemaleFamilyMemberFragment
import app.family.member2.MaleFamilyMemberFragment
import app.base.ui.TabPagerAdapter
import app.tab.adapter.PrimaryTabScaleAdapter
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.event.chatroom.gift.GiftReceiversChosenEvent
import com.bellenor.coudui.R
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class ChatroomGiftReceiverChooseActivity : ToolbarActivity() {

    /**
     * List order matches the tab titles, with female at index 0 and male at index 1, so a
     * ViewPager position indexes straight into this list.
     */
    private val receiverFragments = ArrayList<BaseFamilyMemberFragment>()

    /**
     * Concatenates the selected users of every fragment in tab order. A user selected on both
     * pages appears twice here.
     */
    fun collectGiftReceivers(): List<User> {
        return ArrayList<User>().also {
            receiverFragments.forEach { fragment ->
                it.addAll(fragment.getSelectedUsers())
            }
        }
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(R.layout.chatroom_gift_receiver_choose_activity)
        initToolbar()

        title = ViewUtils.getString(R.string.chatroom_gift_receiver_list_title)
        // This may be null if the extra is missing, and it is passed on to both fragments
        // unchanged.
        val chatroomId = intent.getStringExtra("chatroom_id")
        receiverFragments.add(FemaleFamilyMemberFragment().also {
            it.arguments = Bundle().apply { putString("chatroom_id", chatroomId) }
        })
        receiverFragments.add(MaleFamilyMemberFragment().also {
            it.arguments = Bundle().apply { putString("chatroom_id", chatroomId) }
        })
        val titleList = ArrayList<String>().apply {
            add(ViewUtils.getString(R.string.chatroom_gift_receiver_list_tab_woman))
            add(ViewUtils.getString(R.string.chatroom_gift_receiver_list_tab_man))
        }
        val adapter = TabPagerAdapter(supportFragmentManager, receiverFragments, titleList)
        findViewById<ViewPager>(R.id.view_pager).apply {
            this.adapter = adapter
            // With the limit equal to the page count (2), neither page is dropped when switching
            // tabs.
            offscreenPageLimit = receiverFragments.size
            addOnPageChangeListener(GiftReceiverPageListener(this@ChatroomGiftReceiverChooseActivity))
        }

        val magicIndicator: MagicIndicator? = findViewById(R.id.view_pager_indicator)
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        // The indicator is optional. Without it, the pager still works but has no tab strip.
        if (magicIndicator != null) {
            val navigator = CommonNavigator(magicIndicator.context)
            navigator.isAdjustMode = false
            navigator.adapter = PrimaryTabScaleAdapter(titleList, viewPager)
            magicIndicator.navigator = navigator
            ViewPagerHelper.bind(magicIndicator, viewPager)
        }

        // The screen opens on index 1, the male list.
        findViewById<ViewPager>(R.id.view_pager).currentItem = 1

        ViewUtils.click(findViewById<TextView>(R.id.select_all)) {
            // The toggle's state from the last refresh decides the action. If it is selected,
            // every item on the current page is cleared; otherwise every item is selected.
            val selected = findViewById<TextView>(R.id.select_all).isSelected
            // getOrNull returns null for a position outside the list, and the click then only
            // refreshes.
            val fragment = receiverFragments.getOrNull(findViewById<ViewPager>(R.id.view_pager).currentItem)
            fragment?.let {
                it.memberAdapter.items?.forEach { item ->
                    item.selected = !selected
                }
                it.memberAdapter.notifyDataSetChanged()
            }
            refreshSelection()
        }

        ViewUtils.click(findViewById<TextView>(R.id.confirm_button)) {
            // distinct removes users picked on both pages, using User equality, before the event
            // is posted.
            val items = collectGiftReceivers().distinct()
            GiftReceiversChosenEvent(items).post()
            finish()
        }

        AppEventBus.bindContainerAndHandler(this, GiftReceiverChosenHandler(this))
    }

    fun refreshSelection() {
        val fragment = receiverFragments.getOrNull(findViewById<ViewPager>(R.id.view_pager).currentItem)
        findViewById<TextView>(R.id.select_all).isSelected = fragment?.let {
            // The toggle is on only if at least one user is selected and all of the page's items
            // are. An empty page gives 0 > 0, which is false.
            it.getSelectedUsers().size.let { selectedSize -> selectedSize > 0 && selectedSize == it.memberAdapter.items.size }
        } ?: false
        fragment?.memberAdapter?.notifyDataSetChanged()
        val selectedReceivers = collectGiftReceivers()
        // The count comes from the undeduplicated list. For example, 2 female and 1 male selected
        // shows 3.
        findViewById<TextView>(R.id.confirm_button).text = selectedReceivers.let {
            if (it.isEmpty()) {
                ViewUtils.getString(R.string.action_confirm)
            } else {
                ViewUtils.getString(R.string.family_gift_receiver_confirm, it.size)
            }
        }
    }
}
