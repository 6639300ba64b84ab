/*
 * Immutable event that carries one chat message to its receivers through a public final field.
 */
package com.obvovik.lanling.event.chat;

import com.obvovik.base.event.BaseEvent;

import app.buffer.AppMessage;

public class ChatReceiveAudioPlayComplementEvent extends BaseEvent {

    public final AppMessage message;

    public ChatReceiveAudioPlayComplementEvent(AppMessage message) {
        this.message = message;
    }
}
