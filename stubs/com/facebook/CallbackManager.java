/* Stand-in for the Facebook SDK (outside service): routes activity results to login callbacks; no login activity runs here. */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /** Returns whether the result was a Facebook one: none is, as no Facebook activity is started. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // This stub answers false for every result. The SDK's manager passes Facebook login
            // results to their callbacks and answers true for them.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
