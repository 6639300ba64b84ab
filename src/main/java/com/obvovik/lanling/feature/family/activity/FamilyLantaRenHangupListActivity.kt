/*
 * Builds a two-page screen of FamilyLantaRenFragment lists, "member" and "recommend", for the
 * family id taken from the intent, with a ViewPager tied to a MagicIndicator tab strip. The
 * create_room button enqueues a JSON request to ApiUrls.VERIFY_RESULT, tagged with requestTag and
 * typed to VerifyResultEvent. A FamilyLantaRenVerifyEventHandler holding this activity is bound to
 * AppEventBus as the last step of setup. The companion's showCreateRoomVerifyDialog opens a
 * confirm dialog whose FamilyLantaRenVerifyDialogListener also receives the activity.
 */
package com.obvovik.lanling.feature.family.activity

import android.os.Bundle
import app.base.sheet.ToolbarActivity
import app.family.handler.FamilyLantaRenVerifyDialogListener
import app.family.handler.FamilyLantaRenVerifyEventHandler
import app.family.room.dialog.FamilyLantaRenFragment
import app.font.ApiUrls
import app.base.ui.TabPagerAdapter
import app.tab.adapter.PrimaryTabScaleAdapter
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.verify.VerifyResultEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.activity_family_voice_room_hanpup.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class FamilyLantaRenHangupListActivity : ToolbarActivity() {
    /**
     * A fresh object for each activity instance, handed to every verify request as its tag.
     */
    var requestTag = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(R.layout.activity_family_voice_room_hanpup)
        initToolbar()
        // Each tap builds and enqueues a new request, and nothing here reads its result.
        ViewUtils.setOnClickListener(create_room) {
            JsonEventRequest(requestTag, VerifyResultEvent::class.java).let {
                it.requestData.requestUrl = ApiUrls.VERIFY_RESULT
                it.enqueue()
            }
        }
        title = ViewUtils.getString(R.string.family_member_list_title)
        // Null when the "family_id" extra is missing, and that null goes unchanged to both
        // fragments.
        val familyId = intent.getStringExtra("family_id")
        // Index 0 is "member" and index 1 is "recommend", and charSequences lists the two titles
        // in that same order.
        val fragments = ArrayList<FamilyLantaRenFragment>().apply {
            val member = FamilyLantaRenFragment.newInstance("member", familyId)
            val recommend = FamilyLantaRenFragment.newInstance("recommend", familyId)
            add(member)
            add(recommend)
        }
        val charSequences = mutableListOf<CharSequence>().apply {
            add("成员房间")
            add("推荐房间")
        }

        val adapter = TabPagerAdapter(supportFragmentManager, fragments, charSequences)
        view_pager.adapter = adapter
        // With a limit of 2 and only two pages, both fragments stay alive while the user swipes
        // between them.
        view_pager.offscreenPageLimit = fragments.size

        // The indicator is nullable, so when it is absent no tab strip is built but the pager
        // still works.
        view_pager_indicator?.let {
            val navigator = CommonNavigator(it.context).apply {
                this.isAdjustMode = false
                this.adapter = PrimaryTabScaleAdapter(charSequences.map { it.toString() }, view_pager)
            }
            it.navigator = navigator
            // Forwards the pager's scroll and selection changes to the indicator so the
            // highlighted tab follows the page.
            ViewPagerHelper.bind(it, view_pager)
        }
        AppEventBus.bindContainerAndHandler(this, FamilyLantaRenVerifyEventHandler(this))
    }

    companion object {
        /**
         * Takes the activity explicitly so code outside it can show the dialog on its fragment
         * manager.
         */
        fun showCreateRoomVerifyDialog(activity: FamilyLantaRenHangupListActivity) {
            LanLingNormalDialog.show(
                activity.supportFragmentManager,
                R.string.action_tip,
                R.string.av_room_create_full_verify_dialog_message,
                R.string.action_cancel,
                R.string.av_room_create_full_verify_dialog_positive_button,
                FamilyLantaRenVerifyDialogListener(activity)
            )
        }
    }

}
