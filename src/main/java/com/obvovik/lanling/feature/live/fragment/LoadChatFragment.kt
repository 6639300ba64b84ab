/*
 * Anchors the chat container below a view picked by room type. It then adds LiveChatFragment into
 * that container through the activity's fragment manager and calls onRoomStateChanged once the add
 * is committed.
 */
package com.obvovik.lanling.feature.live.fragment

import androidx.constraintlayout.widget.ConstraintLayout
import com.bellenor.coudui.R

fun loadChatFragment(target: LiveRoomPlayerFragment, chatRoomId: String) {
    // The params object is changed in place. ROOM_TYPE_ATTACH goes below the left audience seat,
    // and every other type, null included, goes below space.
    val layoutParams = target.viewBinding.liveChat.layoutParams as ConstraintLayout.LayoutParams
    if (target.type == "ROOM_TYPE_ATTACH") {
        layoutParams.topToBottom = R.id.seat_view_audience_left
    } else {
        layoutParams.topToBottom = R.id.space
    }
    val fragment = target.activity?.supportFragmentManager

    // With no activity, nothing is added and onRoomStateChanged never runs, but the constraint
    // above is already changed.
    fragment?.let { frag ->
        frag.beginTransaction().let { ft ->
            ft.add(
                target.viewBinding.liveChat.id,
                LiveChatFragment.newInstance(
                    chatRoomId,
                    target.roomTypeCache
                )
            )
            // Runs once the transaction adding the chat fragment has been committed
            val commitRunnable = Runnable { target.onRoomStateChanged(chatRoomId) }
            // FragmentTransaction rejects runOnCommit on a back-stack transaction, so this is set
            // first.
            ft.disallowAddToBackStack()
            ft.runOnCommit(commitRunnable)
            ft.commit()
        }
    }
}
