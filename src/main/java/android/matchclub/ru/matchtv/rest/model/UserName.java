package android.matchclub.ru.matchtv.rest.model;

/**
 * The user's name after a change.
 */
public class UserName {
}
