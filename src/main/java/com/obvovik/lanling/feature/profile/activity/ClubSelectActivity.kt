package com.obvovik.lanling.feature.profile.activity

import android.content.Context
import android.content.Intent

/**
 * The profile's profession row for users who aren't female: the same choice of profession list,
 * opened under its own screen name.
 */
class ClubSelectActivity : UserProfessionChooseActivity() {

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ClubSelectActivity::class.java))
        }
    }
}
