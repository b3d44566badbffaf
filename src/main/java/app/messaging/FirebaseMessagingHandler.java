package app.messaging;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.core2.Logger;
import app.base.text.util.StringUtils;

public class FirebaseMessagingHandler extends FirebaseMessagingService {

    /**
     * The logger tag is a fixed string and does not follow this class's name.
     */
    public static final Logger logger = Logger.getLogger("MyFirebaseMessagingService");
    public FirebaseMessagingHandler() {
    }


    /**
     * Called when pending messages were deleted on the server.
     */
    @Override
    public void onDeletedMessages() {
        logger.info("onDeletedMessages ==>");

    }

    /**
     * Called when the registration token is updated.
     */
    @Override
    public void onNewToken(String token) {

        // The new token is passed with the tag so both are logged together.
        StringUtils.logWithLogger("onNewToken ==>", token, logger);
    }

    /**
     * Called when a message is received.
     */
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        // Only the arrival is logged; the message content is never read.
        logger.info("onMessageReceived ==>");

    }

    /**
     * Called when an upstream message was sent.
     */
    @Override
    public void onMessageSent(String id) {
        // Only the message id is logged.
        StringUtils.logWithLogger("onMessageSent ==>", id, logger);

    }

    /**
     * Called when sending an upstream message failed.
     */
    @Override
    public void onSendError(String id, Exception e) {
        // The id is logged, but the exception itself is not passed to the logger.
        StringUtils.logWithLogger("onSendError ==>", id, logger);
    }

}
