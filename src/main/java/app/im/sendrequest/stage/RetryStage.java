/*
 * Moves a queued request (status 1) through status 2 to status 3 in one call, then dispatches it
 * so that SendStage runs next.
 */
package app.im.sendrequest.stage;

import app.im.sendrequest.PendingMessageRequest;

public class RetryStage implements Stage {
    @Override
    public void process(PendingMessageRequest request) {
        request.pendingMessage.status = 2;
        this.advance(request);
    }

    public void advance(PendingMessageRequest request) {
        request.pendingMessage.status = 3;
        StageRouter.dispatch(request);
    }
}
