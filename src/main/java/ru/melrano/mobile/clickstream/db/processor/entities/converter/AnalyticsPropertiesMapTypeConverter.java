/*
 * Turns a sorted string-to-string attribute map into a flat JSON object text, and parses such text
 * back into a sorted map. convert walks the map in key order and writes each field through
 * asJsonField. asJsonField picks either a quoted template or a bare-null template, and escapes the
 * text with Jackson's JsonStringEncoder. reverse hands the whole string to a Jackson ObjectMapper,
 * and gives an empty map instead of throwing when reading fails.
 */
package ru.melrano.mobile.clickstream.db.processor.entities.converter;

import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import ru.melrano.mobile.clickstream.utils.CollectionUtils;
import ru.melrano.mobile.clickstream.utils.StringUtils;

/**
 * Аттрибуты в БД хранятся в формате json. Этот конвертер отвечает за это
 */
public class AnalyticsPropertiesMapTypeConverter {

    private static final String JSON_START_CHAR = "{";
    private static final String JSON_END_CHAR = "}";
    private static final String JSON_EMPTY = "{}";
    private static final String JSON_OBJECT_FIELD_TEMPLATE = "\"%s\":\"%s\"";
    private static final String JSON_NULL_FIELD_TEMPLATE = "\"%s\":%s";

    /**
     * Создает json объект
     *
     * @param json атрибуты; записи с пустым ключом пропускаются
     */
    public String convert(SortedMap<String, String> json) {

        if (CollectionUtils.isEmpty(json)) {
            return JSON_EMPTY;
        }

        StringBuilder objectBuilder = new StringBuilder(JSON_START_CHAR);

        // Separator written before each field, empty for the first one, so the output
        // {"a":"1","b":"2"} has no leading or trailing comma.
        String comma = "";

        for (Map.Entry<String, String> entry : json.entrySet()) {
            final String key = entry.getKey();
            if (StringUtils.isNotEmpty(key)) {
                // Keys and values are escaped as JSON string content before insertion.
                objectBuilder.append(comma).append(asJsonField(key, entry.getValue()));
                comma = ",";
            }

        }

        objectBuilder.append(JSON_END_CHAR);
        return objectBuilder.toString();
    }

    public SortedMap<String, String> reverse(String value) {
        if (StringUtils.isBlank(value)) {
            return new TreeMap<>();
        }

        try {
            return new ObjectMapper().readValue(value, new TypeReference<TreeMap<String, String>>() {
            });
        } catch (IOException ignored) {
            // Unparsable text gives an empty map, the same result as blank input.
            return new TreeMap<>();
        }

    }

    private static String asJsonField(String key, String value) {
        String template = JSON_OBJECT_FIELD_TEMPLATE;
        // A null value is written as bare JSON null, so {k=null} becomes {"k":null}, and reverse
        // reads it back as a null map value.
        if (value == null) {
            value = "null";
            template = JSON_NULL_FIELD_TEMPLATE;
        } else {
            value = escapeJson(value);
        }

        return String.format(template, escapeJson(key), value);
    }

    private static String escapeJson(String text) {
        return new String(JsonStringEncoder.getInstance().quoteAsString(text));
    }
}
