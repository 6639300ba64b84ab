/*
 * Selectable evaluation reason list item; its only view type is 0.
 */
package f.a.a.a.m1.evaluation.model

import base.ui.list.ViewItem

class EvaluationReason(val reason: String) : ViewItem {
    var selected = false

    override fun getViewType(): Int {
        return 0
    }
}
