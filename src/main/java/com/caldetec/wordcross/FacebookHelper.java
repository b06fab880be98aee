/*
 * Connects Facebook login on Android to the game. login, auth and logout start SDK flows, and the
 * status field records which flow is running so the registered callback and the token tracker can
 * route the results. A successful login triggers a Graph "me" request; its response becomes a JSON
 * message of id, name and token that is dispatched by status. Login and logout outcomes update
 * GameData and Prefs, then post work to the libGDX thread so the base screen can react. The owning
 * activity must forward onResume, onPause, onActivityResult, onSaveInstanceState and onDestroy.
 */
package com.caldetec.wordcross;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class FacebookHelper {

    public Activity activity;
    public ProfileTracker profileTracker;

    public CallbackManager callbackManager;
    /**
     * Set before each SDK call and reset to NONE once a result is handled. The callbacks read it
     * to decide whether a result belongs to a login, an auth or a logout.
     */
    public FacebookMessageStatus status = FacebookMessageStatus.NONE;

    public enum FacebookMessageStatus {
        NONE,
        LINK,
        UNLINK,
        LOGIN,
        LOGOUT,
        AUTH
    }
    /**
     * Restores the pending action from a saved bundle, registers loginCallback with the SDK login
     * manager, then starts the profile and token trackers.
     */
    public FacebookHelper(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        restorePendingAction(savedInstanceState);
        initCallbackManager(activity);
        startTracking();
    }

    /**
     * Uses the same read-permission login as login(). Only the AUTH status differs, and it sends
     * the Graph result to onAuthSuccess instead of handleLoginSuccess.
     */
    public void auth(){
        try {
            status = FacebookMessageStatus.AUTH;
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(readPermissions));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook; handleAuthFailure also calls it, passing an empty string.
     */
    public void onAuthSuccess(String result){

    }

    public void handleAuthFailure(){
        onAuthSuccess("");
    }


    public void login() {
        try {
            Log.e(TAG,"login");
            status = FacebookMessageStatus.LOGIN;
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(readPermissions));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the status is set here. The outcome is reported later, when the token tracker sees the
     * token change and handleAccessTokenChanged runs.
     */
    public void logout() {
        try {
            Log.e(TAG,"logout");
            status = FacebookMessageStatus.LOGOUT;
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A token counts as valid only if one exists, it has not expired, and it holds every entry in
     * readPermissions. For example, a token granting only email fails because it lacks
     * public_profile.
     */
    public boolean CheckCurTokenValid() {
        AccessToken tk = AccessToken.getCurrentAccessToken();

        if (tk == null) {
            return false;
        }
        if (tk.isExpired()) {
            return false;
        }
        return hasPermissions(tk, readPermissions);
    }

    public void onResume() {
        try {
            AppEventsLogger.activateApp(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        try {
            AppEventsLogger.deactivateApp(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops both trackers and drops the activity. handleLoginSuccess checks for a null activity
     * and skips the screen update in that case.
     */
    public void onDestroy() {
        try {
            profileTracker.stopTracking();
            accessTokenTracker.stopTracking();

            activity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity must forward this call so the SDK's login result reaches loginCallback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            callbackManager.onActivityResult(requestCode, resultCode, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored under PENDING_ACTION_BUNDLE_KEY so restorePendingAction can read it back after the
     * activity is recreated.
     */
    public void onSaveInstanceState(Bundle outState) {
        try {
            outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleLoginFailed() {

        handleLoginSuccess("");
        PlatformManager.instance.showLog("login fail:");
    }

    /**
     * Stores the current token's user id as curId, marks the Facebook login in GameData and Prefs,
     * then hops to the UI thread and from there posts facebookLogin to the libGDX thread.
     */
    public void handleLoginSuccess( String result) {

        GameData.instance.curId = getUserId();

        Prefs.putString("curId", GameData.instance.curId);
        GameData.instance.isFBLogin = true;

        Prefs.putBoolean("isFBLogin", true);
        Prefs.flush();
        GameData.instance.isFBTokenValid = true;
        PlatformManager.instance.showLog("login success:" + getUserId());
        // The field is copied to a local before the null check, so an onDestroy in between cannot
        // null it after the check has passed.
        Activity current = activity;
        if (current == null) {
            return;
        }
        current.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // postRunnable queues the screen call to run on the libGDX render thread at the
                // next frame.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        PlatformManager.getBaseScreen().facebookLogin();
                    }
                });


            }
        });
    }

    public void handleLogoutFailed() {
        PlatformManager.instance.showLog("login out fail:");
        handleLoginSuccess("");
    }

    /**
     * Clears the logged-in flag and curId, persists both, then queues facebookLogout for the
     * render thread.
     */
    public void handleLogoutSucess(String result) {
        PlatformManager.instance.showLog("login out success:");
        GameData.instance.isFBLogin = false;
        Prefs.putBoolean("isFBLogin", false);

        GameData.instance.curId = "";
        Prefs.putString("curId", GameData.instance.curId);
        Prefs.flush();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                PlatformManager.getBaseScreen().facebookLogout();
            }
        });
    }

    /**
     * Reads the SDK's current token, so a token must exist; a null current token makes this call
     * throw.
     */
    public String getUserId() {
        String userId = AccessToken.getCurrentAccessToken().getUserId();
        return userId;
    }

    /**
     * Survives activity recreation through the saved bundle. A value other than NONE makes a
     * cancelled or permission-denied login show a dialog.
     */
    public enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    private static final String TAG = "FB";
    private static final String PENDING_ACTION_BUNDLE_KEY =
            "com.facebook.samples.hellofacebook:PendingAction";

    public PendingAction pendingAction = PendingAction.NONE;

    public String[] readPermissions = {"public_profile"};

    public AccessToken accessToken;
    public AccessTokenTracker accessTokenTracker;

    /**
     * Registered with LoginManager in initCallbackManager. On success the result goes to
     * handleLoginResult for the Graph request; cancel and error only report to the user.
     */
    public final FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.e(TAG, "login success!");
            try {
                clearPendingAction();
            } catch (IOException e) {
                e.printStackTrace();
            }
            handleLoginResult(loginResult);

        }

        @Override
        public void onCancel() {
            Log.e(TAG, "login cancel!");
            if (pendingAction != PendingAction.NONE) {
                showPermissionNotGrantedDialog();
                pendingAction = PendingAction.NONE;
            }
        }

        @Override
        public void onError(FacebookException exception) {
            Log.e(TAG, "login error!");
            // A permission denial during a pending action shows the dialog and clears the action.
            // Any other error is shown as a long toast of the exception text.
            if (pendingAction != PendingAction.NONE
                    && exception instanceof FacebookAuthorizationException) {
                showPermissionNotGrantedDialog();
                pendingAction = PendingAction.NONE;
            } else
                Toast.makeText(activity.getBaseContext(), exception.toString(), Toast.LENGTH_LONG).show();

        }

        public final void showPermissionNotGrantedDialog() {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.cancelled)
                    .setMessage(R.string.permission_not_granted)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    };

    /**
     * Reads the previous value first, then resets pendingAction to NONE.
     */
    public final void clearPendingAction() throws IOException {
        PendingAction previouslyPendingAction = pendingAction;
        pendingAction = PendingAction.NONE;
        switch (previouslyPendingAction) {
            case NONE:
                break;
        }
    }

    /**
     * Both trackers keep listening until onDestroy stops them. A profile change clears the pending
     * action, and a token change goes to handleAccessTokenChanged.
     */
    public final void startTracking() {
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(
                    Profile oldProfile,
                    Profile currentProfile) {
                try {
                    clearPendingAction();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        profileTracker.startTracking();

        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {
                handleAccessTokenChanged(oldAccessToken, currentAccessToken);
            }
        };
        accessTokenTracker.startTracking();
    }

    /**
     * Starts from NONE and replaces it only when the bundle holds a non-empty name. A name
     * matching no enum constant makes valueOf throw; the exception is caught and the value stays
     * NONE.
     */
    public void restorePendingAction(Bundle savedInstanceState) {
        pendingAction = PendingAction.NONE;
        if (savedInstanceState != null) {

            try {
                String name =
                        savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
                if (name != null && !name.equals(""))
                    pendingAction = PendingAction.valueOf(name);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void initCallbackManager(Activity activity) {
        callbackManager = CallbackManager.Factory.create();


        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);

    }

    /**
     * Acts only while a logout is in progress: it builds a JSON message from the old token's user
     * id and token string, reports success, and resets status. Token changes at other times, such
     * as after a login, are only logged.
     */
    public final void handleAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        Log.e(TAG, "AccessTokenTracker");

        if (oldAccessToken != null) {
            Log.e(TAG, "oldAccessToken old expire=" + oldAccessToken.getExpires());
        }
        if (currentAccessToken != null) {
            Log.e(TAG, " cur AccessToken cur expire=" + currentAccessToken.getExpires());
        }
        String oldToken = "";
        String id = "";
        try {
            if (oldAccessToken != null) {
                id = oldAccessToken.getUserId();
                oldToken = oldAccessToken.getToken();
            }
            if (status == FacebookMessageStatus.LOGOUT) {
                JSONObject json = new JSONObject();

                json.put("id", id);

                json.put("name", "logout");
                json.put("token", oldToken);
                handleLogoutSucess(json.toString());
                status = FacebookMessageStatus.NONE;
            }
        } catch (Exception e) {
            // If building the message throws during a logout, the failure path runs and status
            // still returns to NONE.
            if (status == FacebookMessageStatus.LOGOUT) {
                handleLogoutFailed();

                status = FacebookMessageStatus.NONE;
            }

            e.printStackTrace();
        }
    }
    /**
     * Logs each granted permission, then requires every requested permission to be present. For
     * example, granted {public_profile, email} checked against {public_profile} returns true.
     */
    public boolean hasPermissions(AccessToken token, String... permissions) {
        if (token == null) return false;
        Set<String> grantedPermissions = token.getPermissions();
        Iterator<String> it = grantedPermissions.iterator();
        while (it.hasNext()) {
            Log.e(TAG, "permissions=" + it.next());
        }
        Collection<String> inputPermissions = Arrays.asList(permissions);
        return grantedPermissions.containsAll(inputPermissions);
    }
    /**
     * Keeps the new token in accessToken, which handleGraphResponse relies on, then asks the Graph
     * API for the user's id, name and link asynchronously.
     */
    public final void handleLoginResult(LoginResult loginResult) {
        accessToken = loginResult.getAccessToken();
        Log.d(TAG, "access token got.");
        Log.e(TAG, "uid=" + accessToken.getUserId() + " premission=" + accessToken.getPermissions() + " appid=" + accessToken.getApplicationId() + " describe=" + accessToken.describeContents() + " expires date=" + accessToken.getExpires() + " expires in key =expires_in");
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {


                    @Override
                    public void onCompleted(
                            JSONObject jsonObject,
                            GraphResponse response) {
                        Log.e(TAG, "user informatin:" + response);
                        handleGraphResponse(jsonObject, response);
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Builds {id, name, token} from the Graph object and the stored token, then dispatches on
     * status: AUTH goes to onAuthSuccess, LOGIN goes to handleLoginSuccess, and status resets.
     * optString turns missing fields into empty strings. If any step throws, the matching failure
     * handler runs instead.
     */
    public final void handleGraphResponse(JSONObject object, GraphResponse response) {
        JSONObject json = null;
        // With no stored token nothing is dispatched, and status stays as it was.
        if (accessToken != null) {
            try {

                String id = object.optString("id");

                String name = object.optString("name");
                String token = accessToken.getToken();

                json = new JSONObject();

                json.put("id", id);

                json.put("name", name);
                json.put("token", token);
                String jniMessage = json.toString();

                if (status == FacebookMessageStatus.AUTH) {
                    onAuthSuccess(jniMessage);
                    status = FacebookMessageStatus.NONE;
                } else if (status == FacebookMessageStatus.LOGIN) {
                    handleLoginSuccess(jniMessage);
                    status = FacebookMessageStatus.NONE;
                }

            } catch (Exception e) {

                if (status == FacebookMessageStatus.AUTH) {
                    handleAuthFailure();
                    status = FacebookMessageStatus.NONE;
                } else if (status == FacebookMessageStatus.LOGIN) {
                    handleLoginFailed();
                    status = FacebookMessageStatus.NONE;
                }

                e.printStackTrace();
            }
        }
    }
}
