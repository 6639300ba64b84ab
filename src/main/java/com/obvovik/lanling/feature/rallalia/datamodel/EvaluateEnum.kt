/*
 * Two evaluation choices, each paired with its lowercase string form.
 */
package com.obvovik.lanling.feature.rallalia.datamodel

enum class EvaluateEnum(val type: String) {
    GOOD("good"),
    BAD("bad")
}
