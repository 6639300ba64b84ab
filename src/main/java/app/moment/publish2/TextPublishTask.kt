/*
 * Runnable that submits the filled post data as a "text" feed with the given privacy.
 */
package app.moment.publish2

import java.util.HashMap

class TextPublishTask(
    private val publisher: PublishData,
    private val postData: HashMap<String, Any>,
    private val privacy: String
) : Runnable {
    override fun run() {
        PublishData.submitFeed(publisher, "text", postData, privacy)
    }
}
