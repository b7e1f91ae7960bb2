package android.matchclub.ru.matchtv.rest.model;

/**
 * A TV device linked to the account.
 */
public class SmartTVItem {
}
