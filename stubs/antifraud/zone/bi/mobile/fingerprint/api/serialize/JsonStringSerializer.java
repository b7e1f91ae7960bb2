// Stand-in for the anti-fraud SDK zone.bi.mobile (outside code the payment SDK app/payment calls):
// only the members its callers use, written from them. Writes the values as one JSON object, after the given prefix.
package zone.bi.mobile.fingerprint.api.serialize;

import java.util.Map;
import org.json.JSONObject;
import zone.bi.mobile.fingerprint.api.ParameterType;

public final class JsonStringSerializer extends BaseSerializer<String> {
    private final String prefix;

    public JsonStringSerializer(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public String serialize(Map<ParameterType, String> values) {
        JSONObject json = new JSONObject();
        for (Map.Entry<ParameterType, String> value : values.entrySet()) {
            try {
                json.put(value.getKey().name().toLowerCase(java.util.Locale.ROOT), value.getValue());
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return prefix + json;
    }
}
