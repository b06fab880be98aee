/* Stand-in for the deltaDNA-style analytics SDK (outside service): what a transaction spent or received. */
package com.brasatec.android.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps each setting in one insertion-ordered map that only toString reads. A repeated name and
 * type replaces the earlier amount.
 */
public class Product {
    private final Map<String, Object> contents = new LinkedHashMap<>();

    public Product setRealCurrency(String currencyType, int amount) {
        contents.put("realCurrency", currencyType + " " + amount);
        return this;
    }

    public Product addVirtualCurrency(String name, String type, int amount) {
        contents.put("virtualCurrency:" + name + ":" + type, amount);
        return this;
    }

    public Product addItem(String name, String type, int amount) {
        contents.put("item:" + name + ":" + type, amount);
        return this;
    }

    @Override
    public String toString() {
        return contents.toString();
    }
}
