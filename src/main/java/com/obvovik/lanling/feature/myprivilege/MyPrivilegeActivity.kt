/*
 * Shows the signed-in user's membership page: avatar, expiry text, a discount tag, a main button
 * and a list of privileges with switches and buttons. The membership data first comes from an
 * intent extra and is replaced each time a UserMineEvent arrives, after which initData redraws
 * everything. Each request is created with the same requestTag object, and its reply arrives as an
 * event on AppEventBus on the main thread. The handlers for PrivilegeProductData,
 * PrivilegeReceiverCoinRewardData and PrivilegeReceiverCoinAction drop events whose tag is not
 * requestTag; the SetVipPrivilegeData and UserMineEvent handlers do not check the tag.
 */
package com.obvovik.lanling.feature.myprivilege

import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.lanling.event.myprivilege.PrivilegeProductData
import com.obvovik.lanling.event.myprivilege.PrivilegeReceiverCoinAction
import com.obvovik.lanling.event.myprivilege.PrivilegeReceiverCoinRewardData
import com.obvovik.lanling.event.myprivilege.SetVipPrivilegeData
import com.obvovik.lanling.event.myprivilege.data.PrivilegeDetailBean
import com.obvovik.lanling.event.myprivilege.data.bean.MemberShipBean
import com.obvovik.lanling.event.user.UserMineEvent
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

import org.greenrobot.eventbus.Subscribe

import app.privilege.adapter.PrivilegeListAdapter
import app.member.privilege.CoinRewardDialog
import app.member.privilege.OpenVipDialog
import app.ui.common.UserData
import app.base.sheet.ToolbarActivity
import app.font.ApiUrls
import app.util.KvStore
import app.context.CommonHelper
import app.track.ClickTracker
import app.util.ViewUtils

import kotlinx.android.synthetic.main.activity_my_privilege.*

import org.greenrobot.eventbus.ThreadMode

@Keep
class MyPrivilegeActivity : ToolbarActivity() {
    /**
     * Identity object that marks this screen's requests, so the tag filters below accept only
     * replies to requests made here.
     */
    private val requestTag = Any()

    /**
     * Set in initView from the intent and replaced on every UserMineEvent; reading it before
     * initView runs throws.
     */
    private lateinit var memberShip: MemberShipBean

    private lateinit var privilegeAdapter: PrivilegeListAdapter

    /**
     * The order matters: initView must assign memberShip before initData reads it, and initEvent
     * binds the handlers before any request is sent from initData or initBind.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setTranslucent()
        setLightStatusBar()
        setContentView(R.layout.activity_my_privilege)
        initToolbar()
        initView()
        initEvent()
        initData()
        initBind()
    }

    fun initView() {
        title = getString(R.string.my_privilege_privilege)
        mToolBar?.setBackgroundColor(ViewUtils.getColor(R.color.Transparent))
        // Looks up the platform status_bar_height dimen; the id is 0 when it is not found.
        val value = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        // A stored key_notch_height wins; otherwise the status bar height is used, or 0 if the
        // dimen is missing. It becomes the toolbar's top margin so the toolbar sits below the
        // status bar under the translucent window.
        val notchHeight = KvStore.MmkvFactory.getDefaultKv()
            .getInt("key_notch_height", if (value > 0) Resources.getSystem().getDimensionPixelSize(value) else 0)
        (toolbar.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = notchHeight
        // A missing extra, or one of another type, makes this cast throw.
        memberShip = intent.getSerializableExtra("privilege_user_data") as MemberShipBean
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        privilege_rv_list.layoutManager = layoutManager
    }

    fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: SetVipPrivilegeData) {
                // After a privilege switch is saved, the user-mine data is fetched again so the
                // page shows the server's state.
                val request = CommonHelper.newJsonEventRequest(requestTag, "requestTag", requestTag, UserMineEvent::class.java)
                request.requestData.setRequestUrl(ApiUrls.USER_MINE_URL)
                request.enqueue()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: PrivilegeReceiverCoinAction) {
                // Ignores replies to requests that were not made with this screen's requestTag.
                if (event.isNotFromThisRequestTag(requestTag)) return
                val request = CommonHelper.newJsonEventRequest(requestTag, "requestTag", requestTag, UserMineEvent::class.java)
                request.requestData.setRequestUrl(ApiUrls.USER_MINE_URL)
                request.enqueue()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: PrivilegeProductData) {
                if (event.isNotFromThisRequestTag(requestTag)) return
                OpenVipDialog.show(supportFragmentManager, event, "membership_page")
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: PrivilegeReceiverCoinRewardData) {
                if (event.isNotFromThisRequestTag(requestTag)) return
                // The dialog receives requestTag, the same tag the PrivilegeReceiverCoinAction
                // handler filters on.
                CoinRewardDialog.show(supportFragmentManager, event, requestTag)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserMineEvent) {
                // Replaces the membership and rebuilds the whole page from it, including a new
                // adapter.
                memberShip = event.membership
                initData()
            }

        })
    }

    fun initData() {
        val user: User = UserData.getInstance().currentUser
        Glide.with(this).load(user.avatar).into(privilege_avatar_view)
        // When expireDate is empty, the text view keeps whatever it already showed.
        if (!TextUtils.isEmpty(memberShip.expireDate)) {
            privilege_tv_vip_state.text = memberShip.expireDate
        }
        // A new adapter is created on every call, so the item listener below is attached again
        // each time.
        privilegeAdapter = PrivilegeListAdapter(memberShip.membershipOpen, memberShip.privileges)
        privilege_rv_list.adapter = privilegeAdapter
        // An open membership shows the renew text; otherwise the get-membership text is shown.
        privilege_button.setText(if (memberShip.membershipOpen) R.string.privilege_now_renew_recharge_vip else R.string.privilege_get_member_privilege)
        if (memberShip.tagText.isNotEmpty()) {
            tv_favourable_tag.text = memberShip.tagText
            tv_favourable_tag.visibility = View.VISIBLE
        } else {
            tv_favourable_tag.visibility = View.GONE
        }
        privilegeAdapter.setOnItemListener(object : PrivilegeListAdapter.PrivilegeItemListener {
            override fun onSwitchChanged(isChecked: Boolean, detailBean: PrivilegeDetailBean) {
                val key = detailBean.key
                val request =
                    CommonHelper.newJsonEventRequest(requestTag, "requestTag", requestTag, SetVipPrivilegeData::class.java)
                request.requestData.setRequestUrl(ApiUrls.SET_VIP_PRIVILEGE_URL)
                // The switch state is sent as the strings yes or no, together with the privilege
                // key.
                request.requestData.addQueryData("value", if (isChecked) "yes" else "no")
                request.requestData.addQueryData("key", key)
                request.enqueue()
            }

            override fun onButtonClick(targetButton: TextView, detailBean: PrivilegeDetailBean) {
                // Keys that match none of these branches do nothing.
                when (detailBean.key) {
                    "withoutBarriersCreateFamily" -> {
                        if (memberShip.hasFamily) {
                            Router.getInstance()
                                .openFamily(memberShip.familyChatId, memberShip.familyId, "my-family")
                        } else {
                            // Main screen on tab 2, first sub tab
                            val intent = Router.getInstance().createMainIntent(this@MyPrivilegeActivity, 2)
                            intent.putExtra("sub_index", 0)
                            startActivity(intent)
                        }
                    }
                    "visitor" -> Router.getInstance().openVisitorHistory(this@MyPrivilegeActivity, "0")
                    "receiveCoins" -> {
                        // The reward is requested only when revice equals false; its reply opens
                        // CoinRewardDialog through the handler above.
                        if (detailBean.revice == false) {
                            val request =
                                CommonHelper.newJsonEventRequest(
                                    requestTag,
                                    "requestTag",
                                    requestTag,
                                    PrivilegeReceiverCoinRewardData::class.java
                                )
                            request.requestData.setRequestUrl(ApiUrls.PRIVILEGE_RECEIVE_COIN_REWARD_URL)
                            request.enqueue()
                        }
                    }
                }
            }
        })
    }

    fun initBind() {
        privilege_button.setOnClickListener { v: View ->
            ClickTracker.track(v)
            // The reply, PrivilegeProductData, is shown by the handler in OpenVipDialog with the
            // source membership_page.
            val request = CommonHelper.newJsonEventRequest(requestTag, "requestTag", requestTag, PrivilegeProductData::class.java)
            request.requestData.setRequestUrl(ApiUrls.PRIVILEGE_PRODUCT_URL)
            request.enqueue()
        }
    }
}
