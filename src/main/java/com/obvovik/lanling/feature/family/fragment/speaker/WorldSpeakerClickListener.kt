/*
 * Click handler that tells the speaker dialog to select the worldSpeaker option.
 */
package com.obvovik.lanling.feature.family.fragment.speaker

import android.view.View
import family.speaker.SpeakerBottomDialogFragment

class WorldSpeakerClickListener(private val fragment: SpeakerBottomDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.selectSpeaker("worldSpeaker")
    }
}
