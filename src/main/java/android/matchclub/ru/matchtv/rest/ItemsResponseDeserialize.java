/*
 * Turns a JSON object's "result" array into a list of models, choosing the model class from each
 * element's "type" string. Only "video" and "highlight" elements become Video objects, decoded by
 * a private Gson; any other type is skipped, and input with no "result" array yields an empty
 * list.
 */
package android.matchclub.ru.matchtv.rest;

import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.Video;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ItemsResponseDeserialize implements JsonDeserializer<List<? extends BaseObject>> {
    private static final String TAG = "ItemsResponseDeserialize";
    protected Gson gson;

    public ItemsResponseDeserialize() {
    }

    /**
     * deserialize reads gson, and only this factory sets it; an instance made with the bare
     * constructor keeps gson null.
     */
    public static ItemsResponseDeserialize create() {
        ItemsResponseDeserialize deserialize = new ItemsResponseDeserialize();
        deserialize.gson = new Gson();
        return deserialize;
    }

    @Override
    public List<? extends BaseObject> deserialize(JsonElement json,
                                      Type typeOfT,
                                      JsonDeserializationContext context) throws
            JsonParseException {

        BaseObject item;
        JsonObject jsonObject;
        List<BaseObject> list = new ArrayList<>();
        if(json.isJsonObject()) {
            jsonObject = json.getAsJsonObject();
            // A missing "result" key returns null, which the next check handles; a "result" value
            // that is not an array throws instead.
            JsonArray jsonArray = jsonObject.getAsJsonArray("result");
            if(jsonArray != null) {
                for (JsonElement element : jsonArray) {
                    item = null;
                    // Each element must be an object with a "type" string; a non-object element or
                    // a missing key throws and aborts the whole call.
                    final String type = element.getAsJsonObject().get("type").getAsString();
                    switch (type) {
                        case "video":
                        case "highlight":
                            item = gson.fromJson(element, Video.class);
                            break;
                        case "game":
                            break;
                        case "news":
                            break;
                        case "banner":
                            break;
                    }
                    // Types with no decoding leave item null and are dropped, so a result of
                    // [video, news, highlight] yields two Video items.
                    if(item != null) list.add(item);
                }
            }
        }
        return list;
    }

}
