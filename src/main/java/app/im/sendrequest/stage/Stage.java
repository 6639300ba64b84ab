/*
 * One step of the send pipeline, chosen by StageRouter from the message status.
 */
package app.im.sendrequest.stage;

import app.im.sendrequest.PendingMessageRequest;

public interface Stage {
    void process(PendingMessageRequest request);
}
