package com.caldetec.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**
 * A draw box: items are drawn at random without putting them back, and the box is refilled with
 * every added item once it is empty, so no item repeats before all have been drawn.
 */
public class BoxUtils<T> {
    private final Array<T> items = new Array<>();
    private final Array<T> box = new Array<>();

    public void add(T item) {
        items.add(item);
    }

    /** Fills the box with every added item. */
    public void init() {
        reset();
    }

    /** Puts every added item back in the box. */
    public void reset() {
        box.clear();
        // An item added twice is drawn twice per round.
        box.addAll(items);
    }

    /** Takes an item out of the box without drawing it. */
    public void remove(T item) {
        // Matched by equals; only the first equal item is taken out, and it comes back at the next
        // refill.
        box.removeValue(item, false);
    }

    /** Number of added items. */
    public int size() {
        return items.size;
    }

    /** Draws one item from the box, refilling it first when it is empty; null with no items. */
    public T randomGet() {
        if (box.size == 0) {
            reset();
        }
        if (box.size == 0) {
            return null;
        }
        // random(n) includes n, so the index runs from 0 to size - 1.
        return box.removeIndex(MathUtils.random(box.size - 1));
    }
}
