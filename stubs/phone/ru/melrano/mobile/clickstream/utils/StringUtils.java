// Stand-in for a utility of the clickstream analytics SDK (outside code, not in the sources):
// the members AnalyticsPropertiesMapTypeConverter calls.
package ru.melrano.mobile.clickstream.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
