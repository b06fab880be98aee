/* Stand-in for the deltaDNA-style analytics SDK (outside service): answer of an engagement request. */
package com.brasatec.android.sdk.listeners;

public interface EngageListener<E> {
    void onCompleted(E engagement);

    void onError(Throwable t);
}
