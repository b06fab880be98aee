package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SortableJsonItem implements Comparable {
    public final JsonEntry wrapper;

    public SortableJsonItem(JsonEntry entry) {
        this.wrapper = entry;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        SortableJsonItem sortableJsonItem = (SortableJsonItem) obj;
        long optLong = getJsonObject().optLong(StringFog.decrypt("", ""));
        long sortKey = sortableJsonItem.getSortKey();
        if (optLong < sortKey) {
            return -1;
        }
        if (optLong != sortKey) {
            return 1;
        }
        long secondarySortKey = getSecondarySortKey();
        long secondarySortKey2 = sortableJsonItem.getSecondarySortKey();
        return secondarySortKey < secondarySortKey2 ? -1 : secondarySortKey == secondarySortKey2 ? 0 : 1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && SortableJsonItem.class == obj.getClass()) {
            return this.wrapper.id.equals(((SortableJsonItem) obj).wrapper.id);
        }
        return false;
    }

    public final synchronized JSONObject getJsonObject() {
        return this.wrapper.json;
    }

    public final long getSecondarySortKey() {
        return getJsonObject().optInt(StringFog.decrypt("", ""));
    }

    public final long getSortKey() {
        return getJsonObject().optLong(StringFog.decrypt("", ""));
    }

    public final String getStringValue() {
        return getJsonObject().optString(StringFog.decrypt("", ""), null);
    }

    @Override
    public final int hashCode() {
        Object id = this.wrapper.id;
        return id != null ? id.hashCode() : 0;
    }

    public final void setValue(String str) {
        try {
            getJsonObject().put(StringFog.decrypt("", ""), str);
        } catch (JSONException unused) {
        }
    }

    @Override
    public final String toString() {
        return getJsonObject().toString();
    }

    public final synchronized void applyParams(int i, HashMap hashMap) {
        JSONObject jsonObject = this.wrapper.json;
        if (jsonObject != null) {
            ConfigParser.applyParams(jsonObject, i, hashMap);
        }
    }
}
