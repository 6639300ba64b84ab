/*
 * Opens MatchmakerReviewsBottomDialog on the parent fragment manager and passes the room owner's
 * ownerId as a string.
 */
package com.obvovik.lanling.feature.live.fragment

import kotlin.jvm.internal.Ref

fun showMatchmakerReviews(
    target: LiveRoomPlayerFragment,
    isAnySeatFlag: Ref.BooleanRef,
    isAnyNotInSeatFlag: Ref.BooleanRef,
    inSeatFlag: Ref.BooleanRef
) {
    target.run {
        MatchmakerReviewsBottomDialog.show(
            parentFragmentManager,
            target.itemData.ownerId.toString()
        )
    }
}
