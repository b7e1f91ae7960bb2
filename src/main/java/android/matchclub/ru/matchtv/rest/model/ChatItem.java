package android.matchclub.ru.matchtv.rest.model;

/**
 * A chat message.
 */
public class ChatItem {
}
