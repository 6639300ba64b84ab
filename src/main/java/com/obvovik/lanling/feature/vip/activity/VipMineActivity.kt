/*
 * Shows the current user's VIP status and privileges, and per its own comment also serves as the
 * privilege page. Creation sets up the dark translucent chrome, the privilege grid and its click
 * listener, the renew button and the VipMineEventHandler binding. Each start rebinds the user's
 * avatar, decoration and name, then asks VipPlaceholder to request VIP data under requestTag. The
 * options menu adds a setting entry that opens PrivilegeSettingActivity.
 */
package com.obvovik.lanling.feature.vip.activity

import android.content.res.Resources
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.ToolbarActivity
import app.context.CommonHelper
import app.image.AvatarBinder
import app.ui.common.UserData
import app.util.KvStore.MmkvFactory
import app.vip.handler.VipMineEventHandler
import app.vip.handler.VipMinePrivilegeClickListener
import app.vip.placeholder.VipPlaceholder
import app.vip.ui.PrivilegeViewHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import com.obvovik.lanling.feature.privilege.PrivilegeSettingActivity
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.feature.vip.model.PrivilegeItem
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.util.setOnSafeClickListener
import app.list.ListAdapter2

/**
 * 会员页面：除了会员页面，也作为会员特权页面。
 */
class VipMineActivity : ToolbarActivity() {

    private val presenter = VipPlaceholder()

    val privilegeAdapter = ListAdapter2<PrivilegeItem>()

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_vip_mine, menu)
        return super.onCreateOptionsMenu(menu)
    }

    val requestTag = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setTranslucent()
        setDarkStatusBar()
        setContentView(R.layout.vip_mine_activity)
        // Uses the dark back icon to match the dark status bar set just above.
        initToolbar(R.drawable.icon_toolbar_action_back_dark)
        setTitle(getString(R.string.vip_mine_title))

        // Uses the saved key_notch_height, else the system status bar height, else 0. The margin
        // is skipped if the toolbar's layout params carry no margins.
        val notchHeight = MmkvFactory.getDefaultKv().getInt(
            "key_notch_height",
            with(Resources.getSystem()) {
                val resIdNotch =
                    getIdentifier("status_bar_height", "dimen", "android")
                if (resIdNotch > 0) getDimensionPixelSize(resIdNotch) else 0
            }
        )
        (findViewById<Toolbar>(R.id.toolbar).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            notchHeight

        privilegeAdapter.registerViewHolder(0, null, PrivilegeViewHolder::class.java, 9)
        findViewById<RecyclerView>(R.id.privilege_recyclerview).adapter = privilegeAdapter
        CommonHelper.addItemDecoration(
            3,
            48,
            16,
            false,
            findViewById<RecyclerView>(R.id.privilege_recyclerview)
        )
        // Privilege taps go to VipMinePrivilegeClickListener, which is given this activity.
        privilegeAdapter.setOnItemClickListener(VipMinePrivilegeClickListener(this))

        // Opens the VIP product list with source vip_center and an empty second argument.
        findViewById<ImageView>(R.id.renew_button).setOnSafeClickListener {
            Router.getInstance()
                .openVipProductList(this, "vip_center", "")
        }

        AppEventBus.bindContainerAndHandler(this, VipMineEventHandler(this))
    }

    /**
     * Runs on every start, not only the first, so returning to this screen re-reads the current
     * user and repeats the VIP request.
     */
    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
        val user = UserData.getInstance().currentUser
        AvatarBinder.bindWithDefaults(findViewById<UserAvatarDraweeView>(R.id.avatar), user, 48)
        // The decoration layout is tagged with the same user object that the sticky
        // UserDecorateIconUpdateEvent carries.
        findViewById<DecorationLayout>(R.id.avatar_decorate).setTag(
            R.id.decoration_layout_tag_key_user,
            user
        )
        UserDecorateIconUpdateEvent(user).postSticky()
        findViewById<UserNameTextView>(R.id.name).setUser(user)
        presenter.requestForVipMine(requestTag)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // After opening the settings screen, the result still falls through to super.
        if (item.itemId == R.id.setting) {
            Router.getInstance().openActivityOf(this, PrivilegeSettingActivity::class.java)
        }
        return super.onOptionsItemSelected(item)
    }
}
