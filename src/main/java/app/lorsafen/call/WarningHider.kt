/*
 * On each accept, hides the voice_match_warning view by setting it to GONE. The Long is ignored,
 * and the view must exist.
 */
package app.lorsafen.call

import android.view.View
import android.widget.TextView
import com.obvovik.lanling.R
import io.reactivex.functions.Consumer

class WarningHider(private val owner: LorsaFenCallController) : Consumer<Long> {

    override fun accept(aLong: Long) {

        val warning = this.owner.activity.findViewById<TextView>(R.id.voice_match_warning)
        warning.visibility = View.GONE
    }
}
