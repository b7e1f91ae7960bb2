// Stand-in for a utility of the clickstream analytics SDK (outside code, not in the sources):
// the member AnalyticsPropertiesMapTypeConverter calls.
package ru.melrano.mobile.clickstream.utils;

import java.util.Map;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
