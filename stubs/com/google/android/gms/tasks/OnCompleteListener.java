/* Stand-in for Google Play services tasks (outside service): called when a task is done. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
