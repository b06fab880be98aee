/*
 * A libGDX Array of untyped values that reads and writes itself through libGDX Json. read walks
 * the children of an items array, or of the given value itself, and turns each child into a
 * PythonDict, a nested JsonArrayList, String, Double, Long or Boolean according to its JSON type.
 * write emits the elements under items, the shape read checks for first.
 */
package app.net;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.json.PythonDict;

public class JsonArrayList extends Array<Object> implements Json.Serializable {
  public JsonArrayList() { }

  @Override
  public void read(Json json, JsonValue jsonData) {
    JsonValue items = jsonData.get("items");
    // If items is missing or is not an array, the children of jsonData itself are read; an empty
    // array leaves the list empty.
    JsonValue current = (items != null && items.isArray() ? items : jsonData).child();
    while (current != null) {
      JsonValue.ValueType type = current.type();
      switch (type) {
        case object:
          this.add(json.readValue(PythonDict.class, current));
          break;
        case array:
          this.add(json.readValue(JsonArrayList.class, current));
          break;
        case stringValue:
          this.add(json.readValue(String.class, current));
          break;
        case doubleValue:
          this.add(json.readValue(Double.class, current));
          break;
        case longValue:
          this.add(json.readValue(Long.class, current));
          break;
        case booleanValue:
          this.add(json.readValue(Boolean.class, current));
          break;
        case nullValue:
        // Nulls and every other value type are read without a target class.
        default:
          this.add(json.readValue(null, current));
          break;
      }
      current = current.next();
    }
  }

  @Override
  public void write(Json json) {
    // write nests the elements under the name items, and read takes the children of that array
    // when present, otherwise the children of the value it is given.
    json.writeArrayStart("items");
    for (int i = 0; i < this.size; i++) {
      json.writeValue(this.get(i));
    }
    json.writeArrayEnd();
  }
}
