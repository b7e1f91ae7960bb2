package android.matchclub.ru.matchtv.rest.model.ppv;

/**
 * A publication of the moments channel: the moments list wrapped in "message".
 */
public class MomentsMessage {
    private Message message;

    public Message getMessage() {
        return message;
    }

    public static class Message {
        public MomentsResponse.Result result;
    }
}
