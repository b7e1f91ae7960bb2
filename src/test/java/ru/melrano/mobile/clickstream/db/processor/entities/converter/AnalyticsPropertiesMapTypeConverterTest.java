package ru.melrano.mobile.clickstream.db.processor.entities.converter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.SortedMap;
import java.util.TreeMap;

public class AnalyticsPropertiesMapTypeConverterTest {

    /** Attributes are stored as json and read back; an entry with an empty key is not stored. */
    @Test
    public void attributesGoToJsonAndBackWithoutEmptyKeys() {
        AnalyticsPropertiesMapTypeConverter converter = new AnalyticsPropertiesMapTypeConverter();
        SortedMap<String, String> attributes = new TreeMap<>();
        attributes.put("", "dropped");
        attributes.put("screen", "feed");
        attributes.put("team", null);

        String json = converter.convert(attributes);

        assertEquals("{\"screen\":\"feed\",\"team\":null}", json);
        attributes.remove("");
        assertEquals(attributes, converter.reverse(json));
    }

    /** A value with quotes is stored as valid json and read back unchanged. */
    @Test
    public void quotedValueSurvivesTheRoundTrip() {
        AnalyticsPropertiesMapTypeConverter converter = new AnalyticsPropertiesMapTypeConverter();
        SortedMap<String, String> attributes = new TreeMap<>();
        attributes.put("team", "\"Спартак\" Москва");

        assertEquals(attributes, converter.reverse(converter.convert(attributes)));
    }
}
