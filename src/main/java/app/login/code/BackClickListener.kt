/*
 * Click handler that records the click with ClickTracker, then finishes the fragment's activity if
 * it still has one.
 */
package app.login.code

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.feature.login.fragment.LoginCellphoneFragment

class BackClickListener(val fragment: LoginCellphoneFragment): View.OnClickListener {
    override fun onClick(v: View) {
        ClickTracker.track(v)
        fragment.activity?.finish()
    }
}
