package android.matchclub.ru.matchtv.rest.model;

/**
 * A message posted to a chat (second form).
 */
public class ChatMessageExRequest {
}
