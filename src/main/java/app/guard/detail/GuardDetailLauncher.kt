/*
 * Packs the two users, coin count, level icon and source into a bundle and shows one of four guard
 * detail dialogs, chosen by who the users are; each dialog reads these same keys back.
 */
package app.guard.detail

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.guard.fragment.AbstractGuardDetailDialogFragment

object GuardDetailLauncher {
    @JvmStatic
    fun showDetail(
        fragmentManager: FragmentManager,
        guardee: User,
        guarder: User,
        coinNum: Int,
        levelIcon: String,
        from: String
    ) {
        val bundle = Bundle()
        bundle.putSerializable("key_guardee", guardee)
        bundle.putSerializable("key_guarder", guarder)
        bundle.putInt("key_coin_num", coinNum)
        bundle.putString("key_guard_level_icon", levelIcon)
        bundle.putString("from", from)
        // The checks run in order. If both users are self, the me-guarded dialog wins, and
        // isNobody is tested only when the guarder is not self.
        val fragment: AbstractGuardDetailDialogFragment = when {
            guardee.isSelf -> MeGuardedDetailFragment()
            guarder.isSelf -> OtherGuardingDetailFragment()
            guarder.isNobody -> OtherNobodyDetailFragment()
            else -> OtherGuardedDetailFragment()
        }
        fragment.arguments = bundle
        fragment.show(fragmentManager, fragment.javaClass.simpleName)
    }
}
