package android.matchclub.ru.matchtv.rest.model.prefs;

/**
 * State of one pay-per-view purchase, kept by sku in the preferences (PreferenceHelper.saveEvents).
 */
public class StateSku {
}
