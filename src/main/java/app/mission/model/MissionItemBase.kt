package app.mission.model

import app.base.list.ViewItem

/**
 * Shared parent of the mission list rows, which tell the adapter their row type.
 */
abstract class MissionItemBase : ViewItem
