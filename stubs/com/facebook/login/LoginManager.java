/* Stand-in for the Facebook SDK (outside service): a login is answered as cancelled, as there is no Facebook here. */
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private final List<Collection<String>> loginRequests = new ArrayList<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Records the request and answers the registered callback: cancelled. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        loginRequests.add(permissions);
        if (callback != null) {
            // Answered at once here; the real SDK answers later, through the CallbackManager's
            // activity result.
            callback.onCancel();
        }
    }

    /** No one is logged in, so there is nothing to log out. */
    public void logOut() {
    }

    /** The permissions of each login asked for so far, oldest first. */
    public List<Collection<String>> getLoginRequests() {
        return loginRequests;
    }
}
