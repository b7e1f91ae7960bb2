package android.matchclub.ru.matchtv.rest.model;

/**
 * The newest app version the backend knows.
 */
public class Version {
}
