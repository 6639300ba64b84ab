/*
 * Click handler that opens the family tagged on the clicked view, passing its chat id, family id
 * and the "my-family" label to the router.
 */
package com.obvovik.lanling.feature.family

import android.view.View
import app.util.ViewUtils
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.router.Router

object MyFamilyClickListener : Function1<View, Unit> {
    override fun invoke(view: View) {
        // The clicked view carries the family it shows.
        val family = ViewUtils.getViewTag(view) as Family?

        if (family != null) {
            // A view whose tag is null opens nothing.
            Router.getInstance().openFamily(family.chatId, family.id, "my-family")
        }
    }
}
