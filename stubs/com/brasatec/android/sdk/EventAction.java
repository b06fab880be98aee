/* Stand-in for the deltaDNA-style analytics SDK (outside service): the actions of a recorded event. */
package com.brasatec.android.sdk;

/**
 * Handlers added here would get the engage service's answer for the event. There is no such
 * service, so run() hands them nothing.
 */
public class EventAction {
    public EventAction add(EventActionHandler handler) {
        return this;
    }

    public void run() {
    }
}
