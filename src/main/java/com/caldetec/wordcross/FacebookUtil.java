package com.caldetec.wordcross;

import android.content.Intent;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.caldetec.UserInfo;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.StartScreen;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Handles Facebook login. It keeps the current user ID in GameData and Prefs, downloads the
 * profile picture, and sets the display name from the Graph "me" request.
 */
public class FacebookUtil {
    private MainActivity activity;
    String[] permissions = new String[]{"public_profile"};
    private CallbackManager callbackManager;

    public FacebookUtil(MainActivity mainActivity) {
        this.activity = mainActivity;
        callbackManager = CallbackManager.Factory.create();

        // All three outcomes pass screen and GameData changes to the render thread through
        // poseRunnable.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                Log.e("FacebookUtil", "onCancel");
                poseRunnable(() -> {
                    if (PlatformManager.getBaseScreen() instanceof StartScreen)
                        ((StartScreen) PlatformManager.getBaseScreen()).fbLoginError();
                });
            }

            @Override
            public void onError(FacebookException e) {
                Log.e("FacebookUtil", "onError");
                e.printStackTrace();
                poseRunnable(() -> {
                    if (PlatformManager.getBaseScreen() instanceof StartScreen)
                        ((StartScreen) PlatformManager.getBaseScreen()).fbLoginError();
                });

            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e("FacebookUtil", "onSuccess");
                poseRunnable(() -> {
                    GameData.instance.curId = loginResult.getAccessToken().getUserId();
                    Prefs.putString("curId", GameData.instance.curId);
                    Prefs.flush();
                    GameData.instance.isFBTokenValid = true;
                    if (PlatformManager.getBaseScreen() instanceof StartScreen)
                        ((StartScreen) PlatformManager.getBaseScreen()).fbLoginSuccess();
                });
                // Started straight from this callback, not after the posted state update.
                DownloadUtil.downloadFacebookImg(loginResult.getAccessToken().getUserId()); //下载头像图片
                GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(@Nullable JSONObject object, @Nullable GraphResponse response) {
                        if (object != null) {
                            try {
                                String name = object.optString("name");
                                if (!name.isEmpty()) {
                                    for (char c : name.toCharArray()) {
                                        // The name is applied only if every character is a space,
                                        // apostrophe, period, digit, or between 'A' and 'z'. That
                                        // range also admits [ \ ] ^ _ and the backtick. Any other
                                        // character, such as an accented letter, leaves the name
                                        // unchanged.
                                        if (c != ' ' && c != '\'' && c != '.' && (c < 'A' || c > 'z') && (c < '0' || c > '9'))
                                            return;
                                    }
                                    UserInfo.getInstance().setName(name);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
                graphRequest.executeAsync();
            }
        });
    }

    private void checkProfilePic(String id) {   //检测当前用户的头像是否存在，不存在重新下载
        try {
            FileHandle fh = Gdx.files.local("facebook_pic/facebook_" + id + ".png");
            if (!fh.exists())
                DownloadUtil.downloadFacebookImg(id);
        } catch (Exception e) {
        }
    }

    /**
     * Hops to the Android UI thread, then to the render thread. If Gdx.app is null, the runnable
     * is dropped.
     */
    private void poseRunnable(Runnable runnable) {
        activity.runOnUiThread(() -> {
            if (Gdx.app != null)
                Gdx.app.postRunnable(runnable);
        });
    }

    /**
     * An unexpired current token counts as logged in. It also restores and stores curId, and
     * downloads the profile picture if the .png is missing.
     */
    public boolean isLoggedIn() {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean checkLogin = accessToken != null && !accessToken.isExpired();
        if (checkLogin) {
            GameData.instance.curId = accessToken.getUserId();
            Prefs.putString("curId", GameData.instance.curId);
            checkProfilePic(accessToken.getUserId());
        }

        Log.e("FacebookUtil", "isLoggedIn: " + checkLogin+" accessToken: "+accessToken+"  isExpried: "+ (accessToken==null||accessToken.isExpired()));
        return checkLogin;
    }

    public void login() {
        try {
            Log.e("FacebookUtil", "login");
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(permissions));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ID is cleared to an empty string until a later login or isLoggedIn sets it again.
     */
    public void logout() {
        LoginManager.getInstance().logOut();
        Log.e("FacebookUtil", "logout");
        GameData.instance.curId = "";
        GameData.instance.isFBTokenValid = false;
        Prefs.putString("curId", "");
    }

    /**
     * Must be forwarded from the activity so callbackManager can deliver the login result to the
     * callback registered above.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
