/*
 * Permission-denied callback that reports the current request tag, then clears mIsSetting and sets
 * mIsCheckAgain on the shared controller.
 */
package com.obvovik.lanling.feature.fate

import app.fate.list.FateConstants

class MainFateWrapperControllerRequestLocationLambda2(private val controller: FateConstants)
    : Function0<Unit> {
    override fun invoke() {
        controller.mFateListViewModel!!.onPermissionDenied(controller.mCurrentRequestTag)
        controller.mIsSetting = false
        controller.mIsCheckAgain = true
    }
}
