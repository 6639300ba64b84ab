/*
 * Click callback that, whatever view is tapped, opens the coin product list from the fragment's
 * activity with the "video-call-list" source label.
 */
package com.obvovik.lanling.feature.video

import android.view.View

import app.video.goddess.MainVideoChatListFragment

import com.obvovik.lanling.router.Router

class MainVideoChatListClickListener(private val fragment: MainVideoChatListFragment, val view: View) : (View) -> Unit {
    override fun invoke(it: View) {
        Router.getInstance().openCoinProductList(fragment.activity, "video-call-list")
    }

}
