/* Stand-in for the deltaDNA-style analytics SDK (outside service): an event, its name and parameters. */
package com.brasatec.android.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event<E extends Event<E>> {
    private final String name;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public Event(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public E putParam(String key, Object value) {
        params.put(key, value);
        return (E) this;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
