/*
 * Section heading row in the mission list, reported as view type 0.
 */
package app.mission.model

class MissionTitleItem(val title: String) : MissionItemBase() {
    override fun getViewType(): Int
        = 0
}
