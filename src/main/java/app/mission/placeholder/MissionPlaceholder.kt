/*
 * Declares an empty placeholder class with no members or behavior.
 */
package app.mission.placeholder

class MissionPlaceholder
