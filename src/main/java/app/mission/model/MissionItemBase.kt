/*
 * Common list-item supertype for mission rows and section titles, letting one list hold both.
 */
package app.mission.model

import base.ui.list.ViewItem

abstract class MissionItemBase : ViewItem
