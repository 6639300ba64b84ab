/*
 * When invoked, looks up the conversation for the chat token, cancels every voice-call
 * notification, then loads auto-fill data for the "family" type, in that order.
 */
package com.obvovik.lanling.feature.family.controller

import app.cache.ConversationManager

import chat.intent.ChatIntentModel

import com.obvovik.lanling.feature.chat.data.ChatInfoData

import com.obvovik.lanling.feature.voicecall.util.VoiceCallNotificationUtils

/**
 * Action set up together with the family chat model.
 */
class ChatEnteredAction(private val chatIntentModel: ChatIntentModel) : Function0<Unit> {

    /**
     * As a Function0<Unit>, it fits anywhere a no-argument callback is expected.
     */
    override fun invoke() {
        ConversationManager.instance.getConversation(chatIntentModel.chatToken)
        VoiceCallNotificationUtils.getInstance().cancelAllNotifications()
        ChatInfoData.getInstance().loadAutoFillForType("family")
    }
}
