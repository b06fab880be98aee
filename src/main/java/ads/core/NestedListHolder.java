package ads.core;

import java.util.ArrayList;

/**
 * Holds a list of lists, starting with one empty list at index 0.
 */
public final class NestedListHolder {
    public final ArrayList lists = new ArrayList<>();
    public int index = 0;

    public NestedListHolder() {
        lists.add(0, new ArrayList());
    }
}
