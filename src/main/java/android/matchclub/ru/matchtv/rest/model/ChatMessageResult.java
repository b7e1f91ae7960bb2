/*
 * Response wrapper that adds one ChatItem result to BaseResponse.
 */
package android.matchclub.ru.matchtv.rest.model;

public class ChatMessageResult extends BaseResponse {

    private ChatItem result;

    public ChatItem getResult() {
        return result;
    }

    public void setResult(ChatItem result) {
        this.result = result;
    }
}
