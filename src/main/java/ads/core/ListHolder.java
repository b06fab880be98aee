package ads.core;

import java.util.List;

public final class ListHolder {

    public final List items;

    public ListHolder(List items) {
        this.items = items;
    }
}
