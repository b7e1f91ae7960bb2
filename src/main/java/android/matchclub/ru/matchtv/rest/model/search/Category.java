package android.matchclub.ru.matchtv.rest.model.search;

/**
 * A video category.
 */
public class Category {
}
