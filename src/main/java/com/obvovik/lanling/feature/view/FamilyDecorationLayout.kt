package com.obvovik.lanling.feature.view

import android.content.Context
import android.util.AttributeSet

/**
 * The dress-up frame of a family icon: [showDecoration] plays the family's decoration key
 * (Family.familyDressUp) looped. It follows no user events.
 */
class FamilyDecorationLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : DecorationLayout(context, attrs, defStyleAttr) {

    override val followsUserEvents: Boolean get() = false
}
