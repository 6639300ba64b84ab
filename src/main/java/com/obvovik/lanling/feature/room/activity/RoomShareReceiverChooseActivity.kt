/*
 * Lets the user pick people to share a room with, from four tabbed lists that are built only when
 * a room id is passed in the intent. Each tab is a FamilyManageFragment, and the pager, the tab
 * indicator and a page listener are wired to the same ViewPager. The select-all button changes
 * only the current tab, while refreshViews reads the current tab and every tab's selection to
 * update select-all and the confirm text. Confirm joins the selected uids into one string and
 * enqueues a share request tagged with requestTag.
 */
package com.obvovik.lanling.feature.room.activity

import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.base.sheet.ToolbarActivity
import app.room.dialog.FamilyManageFragment
import app.room.share.receiver.ShareReceiverEventHandler
import app.room.share.receiver.ShareReceiverPageListener
import app.font.ApiUrls
import app.base.ui.TabPagerAdapter
import app.tab.adapter.PrimaryTabScaleAdapter
import app.util.formatResString as formatResourceString
import app.util.resString as resourceString
import app.util.setOnSafeClickListener as setOnSingleClickListener
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.room.ShareRoomResultEvent
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class RoomShareReceiverChooseActivity : ToolbarActivity() {

    /**
     * Tag passed to the share request that confirm enqueues.
     */
    val requestTag: Any = Any()

    /**
     * One page per tab, in tab order; the select-all handler and refreshViews index this list by
     * the pager's current item, so its order must match pageIndicatorTitle.
     */
    val receiverPages : MutableList<FamilyManageFragment> = mutableListOf()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(com.bellenor.coudui.R.layout.chatroom_gift_receiver_choose_activity)
        initToolbar()
        setTitle("邀请好友")

        // Without a room id there are no pages, no pager adapter and no select-all handler, and
        // confirm does nothing.
        intent.getStringExtra("room_id")?.let { roomId ->
            receiverPages.add(FamilyManageFragment.newInstance(roomId, "recent"))
            receiverPages.add(FamilyManageFragment.newInstance(roomId, "friend"))
            receiverPages.add(FamilyManageFragment.newInstance(roomId, "subscribe"))
            receiverPages.add(FamilyManageFragment.newInstance(roomId, "fans"))
            // Titles line up with receiverPages by index.
            val pageIndicatorTitle = arrayListOf<CharSequence>("最近", "好友", "关注", "粉丝")
            findViewById<ViewPager>(R.id.view_pager).adapter = TabPagerAdapter(supportFragmentManager, receiverPages, pageIndicatorTitle)
            // Keeping every page alive means selections on other tabs still exist when
            // collectGiftReceivers reads them.
            findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = receiverPages.size

            with(findViewById<ViewPager>(R.id.view_pager)) {
                addOnPageChangeListener(ShareReceiverPageListener(this@RoomShareReceiverChooseActivity))
                this@RoomShareReceiverChooseActivity.findViewById<MagicIndicator>(R.id.view_pager_indicator)?.let { indicator ->
                    val navigator = CommonNavigator(indicator.context)
                    navigator.setAdjustMode(false)
                    navigator.adapter = PrimaryTabScaleAdapter(pageIndicatorTitle.map { it.toString() }, this@with)
                    indicator.navigator = navigator
                    // Binding makes the highlighted tab follow swipes of the pager.
                    ViewPagerHelper.bind(indicator, this@with)
                }
                // Opens on index 1, the "friend" page, not the first tab.
                setCurrentItem(1)
            }

            findViewById<TextView>(R.id.select_all).setOnSingleClickListener {
                // Read before the loop: if select-all is currently selected, every item on this
                // tab is cleared, otherwise every item is selected.
                val selected = findViewById<TextView>(R.id.select_all).isSelected
                findViewById<ViewPager>(R.id.view_pager).let { viewPager ->
                    receiverPages.getOrNull(viewPager.currentItem)?.let { pager ->
                        pager.memberAdapter.getItems()?.forEach {
                            it.selected = !selected
                        }
                        pager.memberAdapter.notifyDataSetChanged()
                    }
                }

                // The select-all state is recomputed from the real selection rather than just
                // flipped, so a tab with 3 of 3 items selected shows it selected.
                refreshViews(this)
            }
        }

        findViewById<TextView>(R.id.confirm_button).setOnSingleClickListener {
            intent.getStringExtra("room_id")?.let { roomId ->
                // comma-separated uids of all selected receivers
                val list = gatherReceivers(this).map { it.uid }.toList().toString().replace("[", "").replace("]", "")

                JsonEventRequest(requestTag, ShareRoomResultEvent::class.java).apply {
                    requestData.apply {
                        requestUrl = ApiUrls.SHARE_ROOM
                        addQueryData("roomId", roomId)
                        addQueryData("scenes", "friend")
                        addQueryData("relationId", list)
                    }
                }.enqueue()
            }
        }

        AppEventBus.bindContainerAndHandler(this, ShareReceiverEventHandler(this))
    }

    /**
     * Merges the selections of all tabs in tab order; distinctBy keeps the first occurrence of
     * each uid.
     */
    fun collectGiftReceivers(): List<User> {
        // The result is deduplicated by uid, so a user selected on two tabs appears once and is
        // counted once on the confirm button.
        return receiverPages.flatMap {
            it.selectedUsers
        }.distinctBy { it.uid }
    }

    companion object {

        fun gatherReceivers(activity: RoomShareReceiverChooseActivity): List<User> {
            return activity.collectGiftReceivers()
        }

        // Syncs the select-all state and the confirm button text with the current selection.
        fun refreshViews(activity: RoomShareReceiverChooseActivity) {
            with(activity) {
                // A current item outside the list gives a null pager, which leaves select-all
                // unselected.
                receiverPages.getOrNull(findViewById<ViewPager>(R.id.view_pager).currentItem).let { pager ->
                    val allSelected = pager?.let {
                        val selectedUsers = it.selectedUsers
                        // An empty tab never counts as all selected, for example 0 selected of 0
                        // items gives false.
                        selectedUsers.isNotEmpty() && selectedUsers.size == it.memberAdapter.getItems().size
                    } ?: false

                    findViewById<TextView>(R.id.select_all).isSelected = allSelected
                    pager?.memberAdapter?.notifyDataSetChanged()
                }

                collectGiftReceivers().let { receivers ->
                    findViewById<TextView>(R.id.confirm_button).text = if (receivers.isEmpty()) {
                        resourceString(com.bellenor.coudui.R.string.action_confirm)
                    } else {
                        formatResourceString(com.bellenor.coudui.R.string.family_gift_receiver_confirm, receivers.size)
                    }
                }
            }
        }
    }
}
