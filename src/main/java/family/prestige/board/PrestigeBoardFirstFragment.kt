/*
 * Prestige board that requests the ranking for the day period.
 */
package family.prestige.board

import app.family.model.Period

class PrestigeBoardFirstFragment : PrestigeBoardFragment() {
    override val listType: Period
        get() = Period.DayPeriod
}
