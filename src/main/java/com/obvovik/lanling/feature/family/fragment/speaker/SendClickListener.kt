/*
 * Click handler that passes the dialog text and current speaker type to FamilyData.addSpeaker for
 * the family id in its arguments.
 */
package com.obvovik.lanling.feature.family.fragment.speaker

import android.view.View
import com.obvovik.lanling.feature.family.data.FamilyData
import family.speaker.SpeakerBottomDialogFragment

class SendClickListener(private val fragment: SpeakerBottomDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        val familyId = fragment.arguments?.getString("family_id") ?: return

        // Disabled first so further taps cannot send again, and nothing in this handler re-enables
        // it.
        it.isEnabled = false
        FamilyData.addSpeaker(fragment.lock, familyId, fragment.editText?.text.toString(), fragment.currentSpeakerType)
    }
}
