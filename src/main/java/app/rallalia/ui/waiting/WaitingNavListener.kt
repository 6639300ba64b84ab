package app.rallalia.ui.waiting

import android.view.View
import com.obvovik.lanling.feature.rallalia.activity.RallaLiaWaitingNewActivity

/** The toolbar's back arrow leaves the waiting screen (its destroy asks to leave the match). */
class WaitingNavListener(private val activity: RallaLiaWaitingNewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
