/*
 * First pipeline check, a stateless singleton: it waits for the IM login from attempt 0 and may
 * set status 17.
 */
package app.im.sendrequest.stage;

import app.im.sendrequest.PendingMessageRequest;

public final class InitialStage implements SendPipeline.Check {
    public static final InitialStage INSTANCE = new InitialStage();

    @Override
    public final void handle(PendingMessageRequest request) {
        SendPipeline.checkLoginStatus(request, 0);
    }

    private InitialStage() {
    }
}
