/*
 * Three singleton ranking periods, day, week and all, each carrying its text name.
 */
package app.family.model

sealed class Period(val name: String) {

    object DayPeriod: Period("day")

    object WeekPeriod: Period("week")

    object AllPeriod: Period("all")
}
