package com.json;

import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import app.net.JsonArrayList;

/**
 * Map that keeps its keys in insertion order and is written and read by libGDX Json as a plain
 * JSON object, with no class names. Read back, nested objects become PythonDict, arrays
 * JsonArrayList, whole numbers Long and other numbers Double.
 */
public class PythonDict<K, V> extends ArrayMap<K, V> implements Json.Serializable {

    @Override
    public void write(Json json) {
        // Keys go through String.valueOf, so a non-string key reads back as its string form.
        for (int i = 0; i < size; i++) {
            Object value = values[i];
            // The value's own class is passed as the known type, so no class field is written.
            json.writeValue(String.valueOf(keys[i]), value, value == null ? null : value.getClass());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void read(Json json, JsonValue jsonData) {
        for (JsonValue child = jsonData.child; child != null; child = child.next) {
            Object value;
            // JSON null and any other type are stored as a null value; the key is still kept.
            switch (child.type()) {
                case object:
                    // Nested objects go through this same read, so whole trees come back as
                    // PythonDict.
                    value = json.readValue(PythonDict.class, child);
                    break;
                case array:
                    value = json.readValue(JsonArrayList.class, child);
                    break;
                case stringValue:
                    value = child.asString();
                    break;
                case doubleValue:
                    value = child.asDouble();
                    break;
                case longValue:
                    value = child.asLong();
                    break;
                case booleanValue:
                    value = child.asBoolean();
                    break;
                default:
                    value = null;
                    break;
            }
            // A repeated name replaces the earlier value in its original position.
            put((K) child.name, (V) value);
        }
    }
}
