package android.matchclub.ru.matchtv.rest.model;

/**
 * A message posted to a channel chat.
 */
public class ChatMessageRequest {
}
