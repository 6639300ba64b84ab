/*
 * Callback that reports a denied permission to the view model, passing the controller's current
 * request tag.
 */
package com.obvovik.lanling.feature.fate

import app.fate.list.FateConstants

class MainFateWrapperControllerRequestLocationLambda1(private val controller: FateConstants)
    : Function0<Unit> {
    override fun invoke() {
        controller.mFateListViewModel!!.onPermissionDenied(controller.mCurrentRequestTag)
    }
}
