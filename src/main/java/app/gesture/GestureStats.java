/*
 * Tallies user input events into per-kind counters over a time window and turns them into a nested
 * JSON snapshot. Each record method bumps one specific counter and, through recordInteraction, the
 * shared totalCount and the window end time, so endMs follows the latest recorded event. reset
 * clears every counter and restarts the window, and toJson reads the same state to build category
 * totals and per-direction breakdowns. The record methods, reset, the getters and toJson are
 * synchronized on the instance, so a snapshot sees one consistent set of counts.
 */
package app.gesture;

import com.amazon.aps.shared.analytics.APSEventSeverity;
import com.amazon.aps.shared.analytics.APSEventType;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.ApsEventLogger;

public class GestureStats {
    public int downCount;
    public int longPressCount;
    public int singleTapUpCount;
    public int doubleTapCount;

    public int flingRightCount;
    public int flingLeftCount;
    public int flingUpCount;
    public int flingDownCount;

    public int actionDownCount;
    public int actionMoveCount;
    public int actionUpCount;
    public int actionCancelCount;

    public int clickCount;
    public int longClickCount;

    public int scrollCount;
    public int scrollLeftCount;
    public int scrollRightCount;
    public int scrollUpCount;
    public int scrollDownCount;
    /**
     * Signed sums of every delta passed to recordScroll; opposite deltas cancel, so scrolling by 5
     * and then by -5 leaves 0 here while scrollCount is 2.
     */
    public float totalDx;
    public float totalDy;

    /**
     * Incremented once by every record call, whatever its kind, through recordInteraction.
     */
    public int totalCount;

    /**
     * Window bounds in epoch milliseconds; startMs moves only in the constructor and reset, endMs
     * also on each recorded interaction.
     */
    public long startMs;
    public long endMs;

    public GestureStats() {
        // Setting both bounds to the same instant gives a zero-length window until the first event
        // arrives.
        endMs = startMs = System.currentTimeMillis();
    }

    public synchronized int getTotalCount() {
        return totalCount;
    }

    /**
     * Like the other record methods, returns the updated count of its own kind, not totalCount.
     */
    public synchronized int recordClick() {
        recordInteraction();
        return ++clickCount;
    }

    public synchronized int recordFlingDown() {
        recordInteraction();
        return ++flingDownCount;
    }

    public synchronized int recordFlingLeft() {
        recordInteraction();
        return ++flingLeftCount;
    }

    public synchronized int recordFlingRight() {
        recordInteraction();
        return ++flingRightCount;
    }

    public synchronized int recordFlingUp() {
        recordInteraction();
        return ++flingUpCount;
    }

    public synchronized int recordDoubleTap() {
        recordInteraction();
        return ++doubleTapCount;
    }

    public synchronized int recordDown() {
        recordInteraction();
        return ++downCount;
    }

    public synchronized int recordLongPress() {
        recordInteraction();
        return ++longPressCount;
    }

    public synchronized int recordSingleTapUp() {
        recordInteraction();
        return ++singleTapUpCount;
    }

    public synchronized int recordLongClick() {
        recordInteraction();
        return ++longClickCount;
    }

    /**
     * Counts one scroll and adds the deltas to the running sums, then tallies a horizontal and a
     * vertical direction from the signs.
     */
    public synchronized int recordScroll(float dx, float dy) {
        recordInteraction();
        int scroll = ++scrollCount;
        totalDx += dx;
        totalDy += dy;

        // Direction is judged by sign alone: recordScroll(-3, 0) adds one to scrollLeftCount and
        // nothing vertical, and a zero delta counts in neither direction while still counting as a
        // scroll.
        if (dx > 0) {
            scrollRightCount++;
        } else if (dx < 0) {
            scrollLeftCount++;
        }

        // Positive dy is tallied as down and negative dy as up.
        if (dy > 0) {
            scrollDownCount++;
        } else if (dy < 0) {
            scrollUpCount++;
        }

        return scroll;
    }

    public synchronized int recordActionCancel() {
        recordInteraction();
        return ++actionCancelCount;
    }

    public synchronized int recordActionDown() {
        recordInteraction();
        return ++actionDownCount;
    }

    public synchronized int recordActionUp() {
        recordInteraction();
        return ++actionUpCount;
    }

    /**
     * Restarts the window at the current time with zero length and zeroes every counter and both
     * delta sums, matching a fresh instance apart from the timestamp.
     */
    public synchronized void reset() {
        startMs = System.currentTimeMillis();
        endMs = startMs;

        downCount = 0;
        longPressCount = 0;
        singleTapUpCount = 0;
        doubleTapCount = 0;

        flingRightCount = 0;
        flingLeftCount = 0;
        flingUpCount = 0;
        flingDownCount = 0;

        actionDownCount = 0;
        actionMoveCount = 0;
        actionUpCount = 0;
        actionCancelCount = 0;

        clickCount = 0;
        longClickCount = 0;

        scrollCount = 0;
        scrollLeftCount = 0;
        scrollRightCount = 0;
        scrollUpCount = 0;
        scrollDownCount = 0;
        totalDx = 0;
        totalDy = 0;

        totalCount = 0;
    }

    public synchronized long getStartMs() {
        return startMs;
    }

    /**
     * Builds a new tree on each call: category totals, per-kind counts nested under gesture,
     * touch, click and scroll, and the window bounds at the root.
     */
    public synchronized JSONObject toJson() {
        JSONObject root = new JSONObject();
        JSONObject categories = new JSONObject();
        JSONObject gesture = new JSONObject();
        JSONObject fling = new JSONObject();
        JSONObject flingDirections = new JSONObject();
        JSONObject touch = new JSONObject();
        JSONObject click = new JSONObject();
        JSONObject scroll = new JSONObject();
        JSONObject scrollDirections = new JSONObject();
        JSONObject scrollHorizontal = new JSONObject();
        JSONObject scrollVertical = new JSONObject();

        try {
            // Fling counts go into the gesture total and are also reported under gesture.fling.
            // Each record method bumps totalCount and exactly one category counter, so "all"
            // equals the sum of the four category totals when state changes only through those
            // methods.
            int gestureTotal =
                    downCount
                            + longPressCount
                            + singleTapUpCount
                            + doubleTapCount
                            + flingRightCount
                            + flingLeftCount
                            + flingUpCount
                            + flingDownCount;
            int touchTotal =
                    actionDownCount
                            + actionMoveCount
                            + actionUpCount
                            + actionCancelCount;
            int clickTotal = clickCount + longClickCount;
            int flingTotal =
                    flingRightCount
                            + flingLeftCount
                            + flingUpCount
                            + flingDownCount;

            categories.put("all", totalCount);
            categories.put("gesture", gestureTotal);
            categories.put("touch", touchTotal);
            categories.put("click", clickTotal);
            categories.put("scroll", scrollCount);

            gesture.put("down", downCount);
            gesture.put("longPress", longPressCount);
            gesture.put("singleTapUp", singleTapUpCount);
            gesture.put("doubleTap", doubleTapCount);

            flingDirections.put("right", flingRightCount);
            flingDirections.put("left", flingLeftCount);
            flingDirections.put("up", flingUpCount);
            flingDirections.put("down", flingDownCount);
            fling.put("total", flingTotal);
            fling.put("byDirection", flingDirections);
            gesture.put("fling", fling);

            touch.put("actionDown", actionDownCount);
            touch.put("actionMove", actionMoveCount);
            touch.put("actionUp", actionUpCount);
            touch.put("actionCancel", actionCancelCount);

            click.put("click", clickCount);
            click.put("longClick", longClickCount);

            scrollHorizontal.put("left", scrollLeftCount);
            scrollHorizontal.put("right", scrollRightCount);
            scrollVertical.put("up", scrollUpCount);
            scrollVertical.put("down", scrollDownCount);
            scrollDirections.put("horizontal", scrollHorizontal);
            scrollDirections.put("vertical", scrollVertical);
            scroll.put("total", scrollCount);
            scroll.put("byDirection", scrollDirections);
            scroll.put("totalDx", totalDx);
            scroll.put("totalDy", totalDy);

            // Root entries are added last, so if an earlier put fails, for example when org.json
            // rejects a non-finite totalDx, the returned root is still empty.
            root.put("windowStartMs", startMs);
            root.put("windowEndMs", endMs);
            root.put("totals", categories);
            root.put("gesture", gesture);
            root.put("touch", touch);
            root.put("click", click);
            root.put("scroll", scroll);
        } catch (JSONException ex) {
            // A failed build is logged rather than thrown, and the caller still gets whatever root
            // holds.
            ApsEventLogger.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, "Failed to Build snapshot", ex);
        }

        return root;
    }

    // Counts any interaction and moves the window end to now.
    public final void recordInteraction() {
        // Not synchronized itself; the record methods call it while already holding the instance
        // lock.
        totalCount++;
        endMs = System.currentTimeMillis();
    }
}
