/* Stand-in for the Facebook SDK (outside service): no one is logged in here, so there is no current token. */
package com.facebook;

import java.util.Date;

public class AccessToken {
    private final String userId;
    private final Date expires;

    public AccessToken(String userId, Date expires) {
        this.userId = userId;
        this.expires = expires;
    }

    /**
     * This stub always returns null. The Facebook SDK returns the logged-in user's token, and null
     * only when no one is logged in.
     */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
