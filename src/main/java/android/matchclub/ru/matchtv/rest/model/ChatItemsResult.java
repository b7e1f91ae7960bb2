package android.matchclub.ru.matchtv.rest.model;

/**
 * Messages of a channel or game chat.
 */
public class ChatItemsResult extends BaseResponse {
}
