package android.matchclub.ru.matchtv.rest.model.news;

/**
 * A news item or video of the lists.
 */
public class News {
}
