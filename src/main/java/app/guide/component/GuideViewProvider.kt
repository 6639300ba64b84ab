package app.guide.component

import android.view.LayoutInflater
import android.view.View

/** One step of a guide overlay: the view shown next to the highlighted target, and where. */
interface GuideViewProvider {
    /** Which side of the target the view goes to (the guide's own numbering). */
    fun getType(): Int

    fun getLeftOffset(): Int

    fun getRightOffset(): Int

    /** The largest value the step allows (the guide's own limit). */
    fun getMaxCount(): Int

    fun createView(inflater: LayoutInflater): View
}
