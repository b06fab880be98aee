package com.caldetec.wordcross;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.helpshift.HelpshiftAuthenticationFailureReason;

import java.util.Map;

import app.support.SupportEventListener;
import support.SupportHelper;

/**
 * Listens for support events. An unread count above zero sets "helpshift_notification" in the
 * "word" preferences. Each count event schedules another request, so polling continues while these
 * events arrive.
 */
public class HelpshiftDelegate implements SupportEventListener {

    private final Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void onEventOccurred(String eventName, final Map<String, Object> data) {
        switch (eventName) {
            case "receivedUnreadMessageCount":
                // Expects "count" as an Integer. The cast throws if it is missing.
                final int count = (int) data.get("count");
                final boolean eventFromCache = (boolean) data.get("fromCache");
                handler.post(() ->
                        {
                            if (Gdx.app != null) {
                                Gdx.app.postRunnable(()->{
                                    // The flag is only ever set here. A zero count leaves it as it
                                    // was.
                                    if (count>0) {
                                        SharedPreferences sharedData = MainActivity.getInstance().getSharedPreferences("word", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor prefsEditor = sharedData.edit();
                                        prefsEditor.putBoolean("helpshift_notification", true);
                                        prefsEditor.apply();
                                    }
                                });
                            }
                        }
                );
                postDelayedRequest(); // ask for the unread count again later
                break;
        }
    }

    @Override
    public void onUserAuthenticationFailure(HelpshiftAuthenticationFailureReason reason) {
    }

    public void postDelayedRequest() {
        // 1000 * 10 ms is 10 seconds, run on the main looper.
        handler.postDelayed(() -> SupportHelper.requestUnreadMessageCount(false), 1000 * 10);
    }

}
