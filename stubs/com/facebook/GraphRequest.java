/* Stand-in for the Facebook SDK (outside service): a Graph API request; no network here, so it is never answered. */
package com.facebook;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest();
    }

    /**
     * This does nothing in the stub, so the callback is never called. The SDK sends the request
     * and calls back with its response.
     */
    public void executeAsync() {
    }
}
