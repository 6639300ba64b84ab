/*
 * Callback that ignores its string argument and opens NewPersonalInfoFragment through the router,
 * passing the current user's id under the key uid in a bundle.
 */
package com.obvovik.lanling.feature.fate

import androidx.core.os.bundleOf
import app.fate.list.FateConstants
import com.obvovik.lanling.router.Router

class MainFateWrapperControllerRequestLocationLambda3(private val controller: FateConstants)
    : Function1<String, Unit> {
    override fun invoke(it: String) {
        Router.getInstance().openActivityOf(controller.mContext!!,
                NewPersonalInfoFragment::class.java,
                bundleOf("uid" to AccountManager.getInstance().currentUserId))
    }
}
