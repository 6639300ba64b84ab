/*
 * Sends the received local paths as files in the current chat session, using the session's token
 * and source.
 */
package app.chat.presenter

import app.permission.dialog.CollectionUtils
import im.send.MessageSendBuilder
import io.reactivex.functions.Consumer

internal class ImagePathsConsumer<T : ChatMessagePresenter>(private val owner: T) :
    Consumer<Array<String>> {
    override fun accept(paths: Array<String>) {
        // Without a session, the paths are dropped and nothing is sent.
        val session = owner.chatSession ?: return
        with(MessageSendBuilder.create(session.chatToken, session.fromType)) {
            messageType = 1001
            localFilePaths = CollectionUtils.toList(paths)
            sendFiles()
        }
    }
}
