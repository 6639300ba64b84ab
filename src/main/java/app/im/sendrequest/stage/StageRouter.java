/*
 * Maps a message's status to the stage that handles it and runs that stage at once. Stages call
 * dispatch again after changing the status, so a request moves forward through chained calls.
 */
package app.im.sendrequest.stage;

import app.buffer.MessageStatus;
import app.im.sendrequest.PendingMessageRequest;

public class StageRouter {
    /**
     * Shared single instances, used by every request.
     */
    public static Stage initialStage = new SendPipeline();
    public static Stage queuedStage = new RetryStage();
    public static Stage sendStage = new SendStage();
    public static Stage logSuccessStage = new SuccessLogStage();
    public static Stage logFailureStage = new FailureLogStage();

    public StageRouter() {
    }

    public static void dispatch(PendingMessageRequest request) {
        Stage stage = null;
        int targetStatus = request.pendingMessage.status;

        if(targetStatus == 0) {
            stage = initialStage;
        } else if(targetStatus == 1) {
            stage = queuedStage;
        } else if(targetStatus == 3) {
            stage = sendStage;
        } else if(targetStatus == 5) {
            stage = logSuccessStage;
        } else if(MessageStatus.FAILED_STATUSES.contains(targetStatus)) {
            stage = logFailureStage;
        }

        // A status that matches none of the checks above has no stage, and routing stops here.
        if(stage != null) {
            stage.process(request);
        }

    }
}
