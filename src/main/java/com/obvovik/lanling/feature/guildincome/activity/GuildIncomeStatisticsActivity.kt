/*
 * Sets up the guild income statistics screen and attaches a click handler to each of its three
 * income layouts.
 */
package com.obvovik.lanling.feature.guildincome.activity

import android.os.Bundle
import app.base.sheet.ToolbarActivity
import app.util.setClickListener
import com.obvovik.lanling.feature.user.model.UserExtra
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.activity_guild_income_statistics.*

class GuildIncomeStatisticsActivity : ToolbarActivity() {
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        // This must come before the synthetic view references below, which resolve against this
        // layout.
        setContentView(R.layout.activity_guild_income_statistics)
        initToolbar()
        setTitle(getString(R.string.guild_income_statistics))
        val baseSetting = UserExtra.getInstance().baseSetting
        // Each handler attached here is an empty lambda, so the rows accept taps without doing
        // anything.
        chat_room_income_layout.setClickListener(ChatRoomIncomeClickListener)
        live_room_income_layout.setClickListener(LiveRoomIncomeClickListener)
        goddess_income_layout.setClickListener(GoddessIncomeClickListener)
    }
}
