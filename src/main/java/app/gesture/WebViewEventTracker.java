/*
 * Collects touch, gesture, click and placement telemetry for one WebView into an in-memory JSON
 * session. The recording, attach and detach methods each check the "wvl" feature flag at call
 * time. attachListeners builds a GestureDetector and a long-click listener, and the host must then
 * pass each MotionEvent to trackTouch, which feeds the detector and records raw down, up and
 * cancel actions. Each gesture, touch and click first advances a counter in the shared
 * GestureStats and then goes through emitEvent, which checks the category flag, stamps indices,
 * ids and a timestamp, and appends to events. buildSessionSummary reads counters and events, and
 * detachListeners calls reset to clear them.
 */
package app.gesture;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import analytics.ApsEventLogger;
import com.amazon.aps.shared.analytics.APSEventSeverity;
import com.amazon.aps.shared.analytics.APSEventType;
import com.amazon.device.ads.PixelConverter;

import java.lang.ref.WeakReference;
import java.util.UUID;

import config.FeatureFlags;
import org.json.JSONException;

/**
 * One instance per WebView session; sessionId and sessionCounter are fixed for the object's life
 * and reset does not replace them.
 */
public class WebViewEventTracker {
    /**
     * Computed once at class load by passing 100 through PixelConverter.convert; onFling compares
     * converted coordinate deltas against it and buildSwipePayload reports it.
     */
    public static final int swipeThresholdPx= PixelConverter.convert(100);
    /**
     * Built only by attachListeners and nulled by detachListeners; trackTouch calls it without a
     * null check, so a touch while it is null throws inside trackTouch's try, is logged, and emits
     * no touch event.
     */
    public GestureDetector gestureDetector;
    /**
     * Each record call's return value becomes an event's typeIndex, and getTotalCount supplies
     * globalIndex and the summary total.
     */
    public final GestureStats sessionCounter= new GestureStats();
    /**
     * Random per tracker and final, so it survives reset and ties every emitted event to this
     * tracker.
     */
    public final String sessionId= UUID.randomUUID().toString();
    /**
     * Grows by one object per stored event until reset sets it to null; after that emitEvent
     * stores nothing and the summary omits the events key.
     */
    public org.json.JSONArray events= new org.json.JSONArray();
    /**
     * Overwritten key by key on each recordPlacement call; null after reset, which turns
     * recordPlacement into a no-op.
     */
    public org.json.JSONObject placementInfo= new org.json.JSONObject();
    /**
     * Weak so the tracker does not keep the WebView alive; a null or cleared reference makes
     * attachListeners return early.
     */
    public WeakReference<WebView> webViewRef;
    /**
     * Created lazily by initClickThru; recordClickThru appends url entries to its clickThru array.
     */
    public org.json.JSONObject clickThruPayload;
    public static int getSwipeThreshold() { return swipeThresholdPx; }
    /**
     * Expects dx and dy already converted by the caller, as onFling does, while start and end
     * points are converted here from raw coordinates. The velocity threshold 100 written below
     * mirrors the literal checked in onFling, so both must change together. durationMs is e2 minus
     * e1 event time, e.g. 1200 and 1350 give 150. A JSONException is declared and reaches onFling
     * through buildSwipePayloadSafely.
     */
    public final org.json.JSONObject buildSwipePayload(String direction, boolean horizontal, MotionEvent e1, MotionEvent e2, float dx, float dy, float vx, float vy) throws org.json.JSONException { org.json.JSONObject payload= new org.json.JSONObject();
        org.json.JSONObject start= new org.json.JSONObject();
        org.json.JSONObject end= new org.json.JSONObject();
        org.json.JSONObject delta= new org.json.JSONObject();
        org.json.JSONObject velocity= new org.json.JSONObject();
        org.json.JSONObject thresholds= new org.json.JSONObject();
        start.put("x", PixelConverter.convert((int)e1.getX()));
        start.put("y", PixelConverter.convert((int)e1.getY()));
        start.put("eventTimeMs", e1.getEventTime());
        end.put("x", PixelConverter.convert((int)e2.getX()));
        end.put("y", PixelConverter.convert((int)e2.getY()));
        end.put("eventTimeMs", e2.getEventTime());
        delta.put("dx", dx);
        delta.put("dy", dy);
        velocity.put("vx", vx);
        velocity.put("vy", vy);
        thresholds.put("swipeThresholdPx", swipeThresholdPx);
        thresholds.put("swipeVelocityThresholdPx", 100);
        payload.put("direction", direction);
        payload.put("axis", horizontal ? "HORIZONTAL" : "VERTICAL");
        payload.put("start", start);
        payload.put("end", end);
        payload.put("delta", delta);
        payload.put("velocity", velocity);
        payload.put("thresholds", thresholds);
        payload.put("durationMs", e2.getEventTime() - e1.getEventTime());
        return payload; }
    /**
     * trackTouch passes only down, up and cancel here; any other code becomes ACTION_ plus the
     * number, e.g. 5 gives ACTION_5.
     */
    public final String actionToString(int action) { switch (action) { case MotionEvent.ACTION_DOWN: return "ACTION_DOWN";
            case MotionEvent.ACTION_MOVE: return "ACTION_MOVE";
            case MotionEvent.ACTION_UP: return "ACTION_UP";
            case MotionEvent.ACTION_CANCEL: return "ACTION_CANCEL";
            default: return "ACTION_" + action; } }
    /**
     * Tool types outside the four named ones, including TOOL_TYPE_UNKNOWN, map to UNKNOWN.
     */
    public final String toolTypeToString(int toolType) { switch (toolType) { case MotionEvent.TOOL_TYPE_FINGER: return "FINGER";
            case MotionEvent.TOOL_TYPE_STYLUS: return "STYLUS";
            case MotionEvent.TOOL_TYPE_MOUSE: return "MOUSE";
            case MotionEvent.TOOL_TYPE_ERASER: return "ERASER";
            default: return "UNKNOWN"; } }
    /**
     * Describes only the first pointer's tool type, with position, size and pressure taken from
     * the event, even when pointerCount is above one. On a JSONException the partly filled object
     * is still returned, so the event is emitted with fewer fields.
     */
    public final org.json.JSONObject buildTouchPayload(MotionEvent event, int action) { org.json.JSONObject payload= new org.json.JSONObject();
        try { payload.put("action", actionToString(action));
            payload.put("actionCode", action);
            payload.put("x", PixelConverter.convert((int)event.getX()));
            payload.put("y", PixelConverter.convert((int)event.getY()));
            payload.put("pointerCount", event.getPointerCount());
            payload.put("pointerType", toolTypeToString(event.getToolType(0)));
            payload.put("size", event.getSize());
            payload.put("pressure", event.getPressure());  payload.put("downTimeMs", event.getDownTime());
            payload.put("eventTimeMs", event.getEventTime());
            payload.put("forwardedToGestureDetector", true); } catch (org.json.JSONException e) { ApsEventLogger.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, "Failed to create touch payload", e); }
        return payload; }
    /**
     * MATCH_PARENT and WRAP_CONTENT are the negative values -1 and -2, so they are named instead
     * of converted; any other value is treated as a size and passed through PixelConverter.
     */
    public static String sizeToString(int size) { switch (size) { case ViewGroup.LayoutParams.MATCH_PARENT: return "MATCH_PARENT";
            case ViewGroup.LayoutParams.WRAP_CONTENT: return "WRAP_CONTENT";
            default: return String.valueOf(PixelConverter.convert(size)); } }
    /**
     * An unexpected value, e.g. 3, is reported as UNKNOWN_3 rather than failing.
     */
    public static String visibilityToString(int visibility) { switch (visibility) { case android.view.View.VISIBLE: return "VISIBLE";
            case android.view.View.INVISIBLE: return "INVISIBLE";
            case android.view.View.GONE: return "GONE";
            default: return "UNKNOWN_" + visibility; } }
    /**
     * Only stores the reference; nothing is attached until attachListeners runs.
     */
    public WebViewEventTracker(WeakReference<WebView> webViewRef) {
        this.webViewRef= webViewRef; }
    /**
     * Each call records a click and starts a fresh clickThruPayload, discarding entries gathered
     * by earlier recordClickThru calls. The same object is passed to emitEvent, which adds a
     * sequence key to it.
     */
    public void initClickThru() { if (!FeatureFlags.getInstance().isFeatureEnabled("wvl")) { return; }
        int step= sessionCounter.recordClick();
        clickThruPayload = new org.json.JSONObject();
        org.json.JSONArray clickArray= new org.json.JSONArray();
        try { clickThruPayload.put("clickThru", clickArray); }
        catch (org.json.JSONException e) { ApsEventLogger.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, "Failed to collect click Event", e); }
        // The counter was already advanced, so with the CLICK category disabled the count still
        // rises but no event is stored.
        emitEvent("view.click", "CLICK", step, clickThruPayload); }
    /**
     * Only the long-click listener is installed on the view; the GestureDetector receives events
     * solely through trackTouch, so the host must forward touches there. Calling this again
     * replaces both the detector and the listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void attachListeners(android.content.Context context) { if (!FeatureFlags.getInstance().isFeatureEnabled("wvl")) { return; }
        // Returning here skips building the detector, so gestureDetector keeps whatever value it
        // had.
        if (webViewRef == null || webViewRef.get() == null) { return;
        }
        // Each callback below records its own counter first and then emits, so the returned step
        // becomes that event's typeIndex.
        gestureDetector= new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
        @Override public boolean onDoubleTap(MotionEvent e) { int step= getSessionCounter(WebViewEventTracker.this).recordDoubleTap();
        dispatchEvent(WebViewEventTracker.this, "gesture.double_tap", "GESTURE", step, createGesturePayload(WebViewEventTracker.this, e));
        return true; }
        // Fires on each touch-down the detector sees, alongside the touch.action_down event
        // trackTouch emits for the same MotionEvent.
        @Override public boolean onDown(MotionEvent e) { int step= getSessionCounter(WebViewEventTracker.this).recordDown();
        dispatchEvent(WebViewEventTracker.this, "gesture.down", "GESTURE", step, createGesturePayload(WebViewEventTracker.this, e));
        return true; }
        // With no start event there is nothing to measure, so no counter is recorded and false is
        // returned.
        @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { if (e1 == null || e2 == null) { return false; }
        // Each coordinate is truncated to int and converted before subtracting, so dx and dy are
        // in the same units as the threshold.
        try { float dx= PixelConverter.convert((int)e2.getX()) - PixelConverter.convert((int)e1.getX());
        float dy= PixelConverter.convert((int)e2.getY()) - PixelConverter.convert((int)e1.getY());
        // Ties count as vertical: when the absolute dx equals the absolute dy, the vertical branch
        // is checked.
        boolean horizontal= Math.abs(dx) > Math.abs(dy);
        String direction= null;
        int step= 0;
        // A swipe needs both distance above the threshold and velocity above 100 on the dominant
        // axis. Example: converted x from 20 to 260 and y from 50 to 80 give dx 240 and dy 30, so
        // horizontal; if the threshold is below 240 and velocityX is 900, direction is RIGHT and
        // recordFlingRight supplies the step.
        if (horizontal && Math.abs(dx) > getSwipeThreshold() && Math.abs(velocityX) > 100) { if (dx > 0) { direction= "RIGHT";
        step= getSessionCounter(WebViewEventTracker.this).recordFlingRight(); } else { direction= "LEFT";
        step= getSessionCounter(WebViewEventTracker.this).recordFlingLeft(); } }
        else if (!horizontal && Math.abs(dy) > getSwipeThreshold() && Math.abs(velocityY) > 100) { if (dy > 0) { direction= "DOWN";
        step= getSessionCounter(WebViewEventTracker.this).recordFlingDown(); } else { direction= "UP";
        step= getSessionCounter(WebViewEventTracker.this).recordFlingUp(); } }
        // A fling that misses either limit is neither counted nor emitted.
        if (direction == null) { return false; }
        // A JSONException from the builder surfaces here undeclared and is caught below, after the
        // fling counter was already advanced.
        org.json.JSONObject payload= buildSwipePayloadSafely(WebViewEventTracker.this, direction, horizontal, e1, e2, dx, dy, velocityX, velocityY);
        dispatchEvent(WebViewEventTracker.this, "gesture.fling.swipe", "SWIPE", step, payload);
        return true; }
        catch (Exception ex) { ApsEventLogger.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, "Fling error", ex);
        return false; } }
        // Void callback reported by the detector when the finger stays down past the long-press
        // timeout.
        @Override public void onLongPress(MotionEvent e) { int step= getSessionCounter(WebViewEventTracker.this).recordLongPress();
        dispatchEvent(WebViewEventTracker.this, "gesture.long_press", "GESTURE", step, createGesturePayload(WebViewEventTracker.this, e)); }
        // Called repeatedly during a drag, so each call adds one count and one SCROLL event. The
        // distances go into the payload as given, without PixelConverter, unlike other coordinates
        // in this class.
        @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { int step= getSessionCounter(WebViewEventTracker.this).recordScroll(distanceX, distanceY);
        org.json.JSONObject payload= new org.json.JSONObject();
        org.json.JSONObject direction= new org.json.JSONObject();
        try { payload.put("dx", distanceX);
        payload.put("dy", distanceY);
        // Each axis is labelled only by the sign of its distance, and exactly zero gives NONE;
        // e.g. distanceX 0 and distanceY -4.5 give NONE and UP.
        String horizontal= distanceX == 0f ? "NONE" : (distanceX > 0 ? "RIGHT" : "LEFT");
        String vertical= distanceY == 0f ? "NONE" : (distanceY > 0 ? "DOWN" : "UP");
        direction.put("horizontal", horizontal);
        direction.put("vertical", vertical);
        payload.put("direction", direction); }
        catch (org.json.JSONException jsonException) { ApsEventLogger.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, "Error in creating Scroll Payload", jsonException); }
        // Emitted even if building the payload failed partway, with whatever keys were set.
        dispatchEvent(WebViewEventTracker.this, "gesture.scroll_change", "SCROLL", step, payload);
        return true; }
        @Override public boolean onSingleTapUp(MotionEvent e) { int step= getSessionCounter(WebViewEventTracker.this).recordSingleTapUp();
        dispatchEvent(WebViewEventTracker.this, "gesture.single_tap_up", "GESTURE", step, createGesturePayload(WebViewEventTracker.this, e));
        return true; } });
        // Returns false so the long click is not consumed and the view's default long-click
        // handling still runs; the event payload starts empty.
        webViewRef.get().setOnLongClickListener(new View.OnLongClickListener() { @Override public boolean onLongClick(View v) { int step= getSessionCounter(WebViewEventTracker.this).recordLongClick();
        dispatchEvent(WebViewEventTracker.this, "view.long_click", "CLICK", step, new org.json.JSONObject()); return false; } }); }
    /**
     * Call for every MotionEvent the WebView receives. The detector sees the event first, so
     * gesture events such as gesture.down are emitted before the matching touch event.
     */
    public void trackTouch(MotionEvent event) { if (!FeatureFlags.getInstance().isFeatureEnabled("wvl")) { return; }
        try { gestureDetector.onTouchEvent(event);

            // The masked action drops the pointer index, so moves and secondary-pointer actions
            // reach the default branch and return after only feeding the detector.
            int action= event.getActionMasked();
            String name= null;
            int step= 0;
            switch (action) { case MotionEvent.ACTION_DOWN: step= sessionCounter.recordActionDown();
                name= "touch.action_down";
                break;
                case MotionEvent.ACTION_UP: step= sessionCounter.recordActionUp();
                    name= "touch.action_up";
                    break;
                case MotionEvent.ACTION_CANCEL: step= sessionCounter.recordActionCancel();
                    name= "touch.action_cancel";
                    break;
                default:
                    return; } emitEvent(name, "TOUCH", step, buildTouchPayload(event, action)); }
        catch (Exception e) { ApsEventLogger.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, "Failed to capture Touch Event", e); } }
    /** Records a click-through URL and whether navigating to it succeeded. */
    public void recordClickThru(String clickUrl, boolean success) { if (FeatureFlags.getInstance().isFeatureEnabled("wvl")) { if (clickThruPayload == null) { initClickThru(); }
            try { org.json.JSONObject entry= new org.json.JSONObject();
                entry.put("url", clickUrl);
                entry.put("navigationStatus", success ? "SUCCESS" : "FAILURE");
                // Appends to the array of the current clickThruPayload; a later initClickThru call
                // starts a new, empty array.
                clickThruPayload.getJSONArray("clickThru").put(entry); }
            catch (JSONException e) { ApsEventLogger.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, "Failed to collect click Event metadata", e); } } }
    /** Appends an event with its per-type and global sequence indices to the event list if its category is enabled. */
    public final void emitEvent(String eventType, String category, int step, org.json.JSONObject payload) { try { if (!FeatureFlags.getInstance().isFeatureCategoryEnabled("wvl", category))
            return;
        // The caller has already advanced its counter even when the category check above returns,
        // so typeIndex values of stored events can skip numbers. The sequence object is added to
        // the caller's own payload object.
        org.json.JSONObject sequence= new org.json.JSONObject();
        sequence.put("typeIndex", step);
        // Read at emit time, after the caller's record call, so it already includes this event.
        sequence.put("globalIndex", sessionCounter.getTotalCount());
        payload.put("sequence", sequence);
        org.json.JSONObject event= new org.json.JSONObject();
        long timestamp= System.currentTimeMillis();
        // eventId is new for every event, while sessionId repeats across all events of this
        // tracker.
        event.put("eventId", UUID.randomUUID().toString());
        event.put("eventType", eventType);
        event.put("category", category);
        event.put("timestampMs", timestamp);
        event.put("sessionId", sessionId);
        event.put("payload", payload);
        // After reset(), events is null and the event is not stored.
        if (events != null) { events.put(event); } } catch (org.json.JSONException e) { ApsEventLogger.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, "Failed to emit event", e); } }
    /**
     * Forwarders used by the anonymous listeners in attachListeners; each calls the matching
     * member on the given tracker.
     */
    public static GestureStats getSessionCounter(WebViewEventTracker eventTracker) { return eventTracker.sessionCounter; }
    public static void dispatchEvent(WebViewEventTracker eventTracker, String eventType, String category, int step, org.json.JSONObject payload) { eventTracker.emitEvent(eventType, category, step, payload); }
    public static org.json.JSONObject createGesturePayload(WebViewEventTracker eventTracker, MotionEvent event) { return eventTracker.buildGesturePayload(event); }
    // Rethrows any exception unchanged without declaring it.
    public static org.json.JSONObject buildSwipePayloadSafely(WebViewEventTracker eventTracker, String direction, boolean horizontal, MotionEvent e1, MotionEvent e2, float dx, float dy, float vx, float vy) { try { return eventTracker.buildSwipePayload(direction, horizontal, e1, e2, dx, dy, vx, vy); } catch (Throwable e) { throw sneakyThrow(e); } }
    /**
     * Never returns: the unchecked cast to the type parameter lets a checked exception be thrown
     * without a throws clause, and the RuntimeException return type lets callers write throw
     * sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T { throw (T) thrown; }
    /** Records the geometry/placement of the WebView (bounds, size, location, transform, visibility, parent, layout params) into the placement info. */
    public void recordPlacement(WebView view) { if (!FeatureFlags.getInstance().isFeatureEnabled("wvl")) { return; }
        if (view == null || !view.isAttachedToWindow() || view.getParent() == null) { return; }
        // Keys are overwritten on every call, so placementInfo holds the latest snapshot; a
        // JSONException midway leaves this call's earlier keys beside keys from a previous call.
        if(placementInfo != null) { try { org.json.JSONObject bounds= new org.json.JSONObject();
            bounds.put("left", PixelConverter.convert(view.getLeft()));
            bounds.put("top", PixelConverter.convert(view.getTop()));
            bounds.put("right", PixelConverter.convert(view.getRight()));
            bounds.put("bottom", PixelConverter.convert(view.getBottom()));
            placementInfo.put("bounds", bounds);
            org.json.JSONObject size= new org.json.JSONObject();
            size.put("width", PixelConverter.convert(view.getWidth()));
            size.put("height", PixelConverter.convert(view.getHeight()));
            placementInfo.put("size", size);
            int[] location= new int[2];
            // The array is reused: its screen values are copied into JSON before
            // getLocationInWindow overwrites it.
            view.getLocationOnScreen(location);
            org.json.JSONObject screenLocation= new org.json.JSONObject();
            screenLocation.put("x", PixelConverter.convert(location[0]));
            screenLocation.put("y", PixelConverter.convert(location[1]));
            placementInfo.put("locationOnScreen", screenLocation);
            view.getLocationInWindow(location);
            org.json.JSONObject windowLocation= new org.json.JSONObject();
            windowLocation.put("x", PixelConverter.convert(location[0]));
            windowLocation.put("y", PixelConverter.convert(location[1]));
            placementInfo.put("locationInWindow", windowLocation);
            org.json.JSONObject transform= new org.json.JSONObject();
            transform.put("translationX", view.getTranslationX());
            transform.put("translationY", view.getTranslationY());
            transform.put("scaleX", view.getScaleX());
            transform.put("scaleY", view.getScaleY());
            transform.put("rotation", view.getRotation());
            transform.put("alpha", view.getAlpha());
            placementInfo.put("transform", transform);
            placementInfo.put("visibility", visibilityToString(view.getVisibility()));
            placementInfo.put("shown", view.isShown());
            android.view.ViewParent parent= view.getParent();
            org.json.JSONObject parentMetadata= new org.json.JSONObject();
            // The parent's class name is written for any parent; width, height and child count
            // only when it is a ViewGroup.
            parentMetadata.put("class", parent.getClass().getName());
            if (parent instanceof android.view.ViewGroup) { android.view.ViewGroup group= (android.view.ViewGroup) parent;
                parentMetadata.put("width", PixelConverter.convert(group.getWidth()));
                parentMetadata.put("height", PixelConverter.convert(group.getHeight()));
                parentMetadata.put("childCount", group.getChildCount()); }
            placementInfo.put("parent", parentMetadata);
            ViewGroup.LayoutParams layoutParams= view.getLayoutParams();
            // Without layout params no layoutParams key is written on this call.
            if (layoutParams != null) { org.json.JSONObject layoutMetadata= new org.json.JSONObject();
                layoutMetadata.put("width", sizeToString(layoutParams.width));
                layoutMetadata.put("height", sizeToString(layoutParams.height));
                placementInfo.put("layoutParams", layoutMetadata); } }
        catch (JSONException e) { ApsEventLogger.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, "Failed to build placement payload", e); } } }
    /** Builds a JSON session summary: counters and all recorded events. */
    public org.json.JSONObject buildSessionSummary() { org.json.JSONObject summary= new org.json.JSONObject();
        long now= System.currentTimeMillis();
        long sessionStartMs= sessionCounter.getStartMs();
        int totalCount= sessionCounter.getTotalCount();
        try { summary.put("sessionStartMs", sessionStartMs);
            summary.put("sessionEndMs", now);
            summary.put("durationMs", (now - sessionStartMs));
            summary.put("totalEvents", totalCount);
            summary.put("sessionEventCounts", sessionCounter.toJson());
            summary.put("events", events); }
        catch (org.json.JSONException e) { ApsEventLogger.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, "Failed to build session summary", e); }
        // On a JSONException the summary is returned with only the keys put before it.
        return summary; }
    /** Builds a minimal gesture payload. */
    public final org.json.JSONObject buildGesturePayload(MotionEvent event) { org.json.JSONObject payload= new org.json.JSONObject();
        org.json.JSONObject timeMs= new org.json.JSONObject();
        try { payload.put("eventX", PixelConverter.convert((int)event.getX()));
            payload.put("eventY", PixelConverter.convert((int)event.getY()));
            timeMs.put("downTimeMs", event.getDownTime());
            timeMs.put("eventTimeMs", event.getEventTime());
            payload.put("motionEvent", timeMs); }
        catch (org.json.JSONException e) { ApsEventLogger.logEvent(APSEventSeverity.FATAL, APSEventType.EXCEPTION, "Failed to create gesture payload", e); }
        return payload; }
    /**
     * With the flag off nothing is removed or cleared. With a null or cleared WebView only the
     * detector is dropped and session data stays; otherwise the long-click listener is removed and
     * reset clears counters, events, placement info and the reference before the detector is
     * dropped.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void detachListeners() { if (!FeatureFlags.getInstance().isFeatureEnabled("wvl")) { return; }
        if (webViewRef == null) { gestureDetector= null;
            return; }
        if (webViewRef.get() == null) { gestureDetector= null;
            return; }
        try { webViewRef.get().setOnLongClickListener(null); }
        catch (Exception e) { Log.e("WebViewListeners", "Failed to detach listeners", e); }
        // reset nulls webViewRef, so it must follow the view use above, and later attachListeners
        // calls on this tracker return early.
        reset();
        gestureDetector= null; }
    /**
     * Returns the live object, which is null after reset.
     */
    public org.json.JSONObject getPlacementInfo() { return placementInfo; }
    public String getSessionId() { return sessionId; }
    /**
     * Not flag-gated and leaves sessionId and clickThruPayload unchanged. The nulls set here make
     * emitEvent stop storing, recordPlacement do nothing and the summary drop its events key.
     */
    public void reset() { sessionCounter.reset();
        events= null;
        placementInfo= null;
        webViewRef= null; } }
