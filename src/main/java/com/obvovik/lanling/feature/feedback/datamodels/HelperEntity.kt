package com.obvovik.lanling.feature.feedback.datamodels

/** Server answer to the help request: the chat id of the helper to talk to. */
class HelperEntity {
    var chatId: String = ""
}
