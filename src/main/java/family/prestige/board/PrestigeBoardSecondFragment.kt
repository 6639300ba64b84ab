/*
 * Prestige board that requests the ranking for the whole period.
 */
package family.prestige.board

import app.family.model.Period

class PrestigeBoardSecondFragment : PrestigeBoardFragment() {
    override val listType: Period
        get() = Period.AllPeriod
}
