/*
 * Runnable that calls submitFeed once the audio step has filled the shared postData map.
 */
package app.moment.publish2

import java.util.HashMap

class VideoPublishTask(
    private val publisher: PublishData,
    private val type: String,
    private val postData: HashMap<String, Any>,
    private val privacy: String
) : Runnable {
    override fun run() {
        PublishData.submitFeed(publisher, type, postData, privacy)
    }
}
