/*
 * Each call builds a new VoiceCallFloatWindowManager, separate from the one returned by
 * getInstance.
 */
package com.obvovik.lanling.feature.lorsafen

object VideoCallFloatWindowFactory : () -> VoiceCallFloatWindowManager {
    override fun invoke(): VoiceCallFloatWindowManager =  VoiceCallFloatWindowManager()
}
