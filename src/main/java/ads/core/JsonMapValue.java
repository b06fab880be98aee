package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.adqualitysdk.sdk.i.u1466;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMapValue extends Expression {

    public final HashMap<String, Expression> entries = new HashMap<>();

    public JsonMapValue(HashMap<String, Expression> evaluatedEntries) {
        for (String key : evaluatedEntries.keySet()) {
            entries.put(KeyDecoder.decode(key), evaluatedEntries.get(key));
        }
    }

    @Override
    public ActionResult evaluate(Scope scope, BridgeCallContext context) {
        JSONObject object = new JSONObject();
        for (String key : entries.keySet()) {

            ActionResult result = entries.get(key).resolve(scope, context);

            try {
                object.put(key, result.value);
            } catch (JSONException jsonException) {
                throw new u1466(context,
                        scope,
                        TextJoiner.join("", "",
                                new StringBuilder()
                                        .append(StringFog.decrypt("", ""))
                                        .append(result.value), key),
                        jsonException);
            }
        }
        return new ActionResult(object);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;
        JsonMapValue that = (JsonMapValue) o;
        return entries != null ? entries.equals(that.entries) : that.entries == null;
    }

    @Override
    public int hashCode() {
        return entries != null ? entries.hashCode() : 0;
    }

    @Override
    public String toString() {
        if (entries.isEmpty()) {
            return StringFog.decrypt("", "");
        }
        StringBuilder builder = new StringBuilder();
        builder.append(StringFog.decrypt("", ""));
        boolean isFirst = true;
        for (String key : entries.keySet()) {
            if (!isFirst) {
                builder.append(StringFog.decrypt("", ""));
            }
            builder.append(StringFog.decrypt("", "")).append(key)
                    .append(StringFog.decrypt("", "")).append(entries.get(key));
            isFirst = false;
        }
        builder.append(StringFog.decrypt("", ""));
        return builder.toString();
    }
}
