/*
 * On each value from an Rx stream, queues the lead-you-join popup on the activity's lifecycle
 * scope, unless the chest lottery dialog is showing. launchWhenCreated holds the popup until the
 * activity is at least created.
 */
package app.family.chat.listener

import com.obvovik.lanling.feature.family.chest.ChestLotteryCoinBottomDialog
import com.obvovik.lanling.feature.family.controller.FamilyViewController
import io.reactivex.functions.Consumer
import androidx.lifecycle.lifecycleScope
import com.obvovik.lanling.feature.family.controller.LeadYouJoinPopupAction

class LeadYouJoinConsumer<T>(
    val controller: FamilyViewController,
    val familyId: String
) : Consumer<T> {
    override fun accept(o: T) {
        if (!ChestLotteryCoinBottomDialog.isChestDialogShowing) {
            controller.activity.lifecycleScope.launchWhenCreated {
                LeadYouJoinPopupAction(this@LeadYouJoinConsumer).show()
            }
        }
    }
}
