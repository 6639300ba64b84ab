package com.obvovik.lanling.feature.lorsafen.datamodel

/**
 * One reason on the voice match report list: its id (sent with the report), its text, whether
 * the user ticked it, and its place in the list (carried by the selection-changed event).
 */
class LorsaFenReportReasonItem(
    val reasonId: String,
    val reason: String,
    val position: Int,
    var selected: Boolean = false
)
