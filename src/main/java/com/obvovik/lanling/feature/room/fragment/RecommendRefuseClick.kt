/*
 * Handles the refuse click in the recommendation dialog by dismissing it and logging a refuse
 * statistic.
 */
package com.obvovik.lanling.feature.room.fragment

import android.view.View
import app.room.dialog.RecommendDialogFragment
import app.util.ViewUtils

final class RecommendRefuseClick(private val owner: RecommendDialogFragment) : Function1<View, Unit> {

    override fun invoke(view: View) {
        owner.dismiss()
        // 无视邀请
        ViewUtils.logEvent(ViewUtils.newLogEvent("invite_popover_click_refuse"))
    }
}
