/*
 * Prestige board that requests the ranking for the week period.
 */
package family.prestige.board

import app.family.model.Period

class PrestigeBoardThirdFragment : PrestigeBoardFragment() {
    override val listType: Period
        get() = Period.WeekPeriod
}
