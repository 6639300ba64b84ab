/*
 * Click handler that notifies the view model, runs mBtnLikeMe's click listener, then calls
 * showLike; mContext must be a MainActivity or the cast throws.
 */
package com.obvovik.lanling.feature.fate

import android.view.View
import app.fate.list.FateConstants

class MainFateWrapperControllerShowMissionCompleteUI2(private val controller: FateConstants)
    : Function1<View, Unit> {
    override fun invoke(it: View) {
        controller.mFateListViewModel!!.onGoToLikeClick()
        controller.mBtnLikeMe!!.callOnClick()
        (controller.mContext as MainActivity).showLike()
    }
}
