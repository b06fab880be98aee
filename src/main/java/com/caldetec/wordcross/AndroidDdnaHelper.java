/*
 * Bridges the game's analytics calls to the analytics SDK on Android. Most overrides build one
 * named `Event` from their arguments, add snapshots read from the shared `GameData`, `RuntimeData`
 * and `DecorateManager` singletons at call time, and record it inside a try/catch so analytics
 * failures never reach gameplay. Four request methods send engagements whose responses write
 * campaign names and responses into the A/B test singletons. Each of those then applies the config
 * and records a follow-up `abTest` event. Another request unlocks an event feature and refreshes
 * the start screen on the render thread. `transaction` turns a store product into real and virtual
 * currency parts by looking it up through the owning activity.
 */
package com.caldetec.wordcross;

import android.os.Build;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.brasatec.android.sdk.DDNA;
import com.brasatec.android.sdk.Engagement;
import com.brasatec.android.sdk.Event;
import com.brasatec.android.sdk.EventActionHandler;
import com.brasatec.android.sdk.Product;
import com.brasatec.android.sdk.Transaction;
import com.brasatec.android.sdk.listeners.EngageListener;
import com.caldetec.GameConfig;
import com.caldetec.PurchaseManager;
import com.caldetec.RuntimeData;
import com.caldetec.data.DecorateManager;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.StartScreen;
import com.caldetec.utils.ABTestUtiNoti;
import com.caldetec.utils.ABTestUtil;
import com.caldetec.utils.ABTestUtilPurchase;
import com.caldetec.utils.ABTestUtilVideo;
import com.caldetec.utils.SpellingBeeManager;

import org.json.JSONObject;

/**
 * Android implementation of `DdnaHelper`. Every call goes through `DDNA.instance()`, so the SDK
 * singleton must already exist before any method here runs. Only `getDDNAId` checks the `useDDNA`
 * flag and whether the SDK has started.
 */
public class AndroidDdnaHelper extends DdnaHelper {
    /**
     * Owning activity, used only by `transaction` to resolve a product ID into its `HintGoods`
     * contents. A null activity leaves both currency products empty.
     */
    public final MainActivity mainActivity;

    public AndroidDdnaHelper(MainActivity mainActivity) {
        this.mainActivity = mainActivity;

        // Vibration is switched on only from API level 29 (Android Q) upward; older devices get it
        // switched off. The constructor therefore sets this global config flag as a side effect,
        // whenever the helper is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            GameConfig.vibrateEnable = true;
        } else {
            GameConfig.vibrateEnable = false;
        }
    }

    /**
     * Records which variant a campaign assigned, tagged with the install and current version
     * codes, so results can be split by upgrade path. Called by each A/B request callback only
     * after the matching util has stored both the campaign name and the response.
     */
    private void abTest(String abTestCampaignName, String abTest) {
        try {
            DDNA.instance().recordEvent(new Event("abTest").
                    putParam("abTestCampaignName", abTestCampaignName).
                    putParam("abTest", abTest)
                    .putParam("installVersion", GameData.instance.installVersionCode)
                    .putParam("nowVersion", GameConfig.versionCode)
            );

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reports a closed ad together with the current level context. The level type is "normal" only
     * for `normalMode`; any other game mode, not just daily, is reported as "daily".
     */
    @Override
    public void adClosed(String adPoints, String adProvider, String adSDKVersion, String adStatus, String adType, int userLevel, int adLayer) {
        try {
            // `levelID` is the string form of `DDNALevelText` at the moment of the call, not a
            // value passed by the caller.
            DDNA.instance().recordEvent(new Event("adClosed").
                    putParam("adPoints", adPoints).
                    putParam("adProvider", adProvider).
                    putParam("adSdkVersion", adSDKVersion).
                    putParam("adStatus", adStatus).
                    putParam("adType", adType).
                    putParam("userLevel", userLevel).
                    putParam("adLayer", adLayer).
                    putParam("levelVersion", GameData.instance.levelVersion).
                    putParam("levelID", String.valueOf(GameData.instance.DDNALevelText)).
                    putParam("levelType", GameData.instance.gameMode == MyEnum.GameMode.normalMode ? "normal" : "daily")
            );
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Failure details use the key names `erroradType` and `failedType`, so dashboards must query
     * those names rather than the argument names.
     */
    @Override
    public void adFailed(String adType, String failedReason, int failedCode) {
        try {
            DDNA.instance().recordEvent(new Event("adFailed").
                    putParam("erroradType", adType).
                    putParam("failedType", failedReason).
                    putParam("failedCode", failedCode)
            );
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Logs an ad impression using only caller data; unlike `adShow` and `adClosed`, no level or
     * mode context is appended.
     */
    @Override
    public void adImpression(String adCompletionStatus, String adProvider, String placementId, String placementType) {
        try {
            DDNA.instance().recordEvent(new Event("adImpression").
                    putParam("adCompletionStatus", adCompletionStatus).
                    putParam("adProvider", adProvider).
                    putParam("placementId", placementId).
                    putParam("placementType", placementType)
            );
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The ad points value is sent twice, under both `adPoint` and `adPoints`, so either key name
     * can be read from the record. Level context is added the same way as in `adClosed`.
     */
    @Override
    public void adShow(String adPoints, String adProvider, String adSDKVersion, String adStatus, String adType, int userLevel, int adLayer) {
        try {
            DDNA.instance().recordEvent(new Event("adShow").
                    putParam("adPoint", adPoints).
                    putParam("adPoints", adPoints).
                    putParam("adProvider", adProvider).
                    putParam("adSdkVersion", adSDKVersion).
                    putParam("adStatus", adStatus).
                    putParam("adType", adType).
                    putParam("userLevel", userLevel).
                    putParam("adLayer", adLayer).
                    putParam("levelVersion", GameData.instance.levelVersion).
                    putParam("levelID", String.valueOf(GameData.instance.DDNALevelText)).
                    putParam("levelType", GameData.instance.gameMode == MyEnum.GameMode.normalMode ? "normal" : "daily"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Any exception while recording this event is dropped without a stack trace, so failures here
     * leave no trace in the log.
     */
    @Override
    public void decorate(String designTheme, int designItemId, int designCost, int currencyBrushes) {
        try {
            DDNA.instance().recordEvent(new Event("decorate").
                    putParam("designTheme", designTheme).
                    putParam("designItemID", designItemId).
                    putParam("designCost", designCost).
                    putParam("currencyBrushes", currencyBrushes));
        } catch (Exception exception) {

        }
    }

    /**
     * Summarises a finished game event: tokens required versus obtained, rewards granted and
     * amount consumed, all passed in by the caller.
     */
    @Override
    public void gameEventEnd(String gameEventName, int gameEventTokenMeet, int gameEventTokenGet, int gameEventRewards, int gameEventConsume) {
        try {
            DDNA.instance().recordEvent(new Event("gameEventEnd").
                    putParam("gameEventName", gameEventName).
                    putParam("gameEventTokenMeet", gameEventTokenMeet).
                    putParam("gameEventTokenGet", gameEventTokenGet).
                    putParam("gameEventRewards", gameEventRewards).
                    putParam("gameEventConsume", gameEventConsume)
            );

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Pairs with `gameEventEnd`; only the event name is sent, so duration must be worked out from
     * the two records' timestamps.
     */
    @Override
    public void gameEventStart(String gameEventName) {
        try {
            DDNA.instance().recordEvent(new Event("gameEventStart").
                    putParam("gameEventName", gameEventName)
            );
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the SDK user ID only when analytics is enabled in `GameData` and the SDK reports it
     * has started. Otherwise it returns an empty string instead of null, so callers can
     * concatenate or compare without a null check.
     */
    @Override
    public String getDDNAId() {
        String id = "";
        if (GameData.instance.useDDNA && DDNA.instance().isStarted()) {
            id = DDNA.instance().getUserId();
        }
        return id;
    }

    /**
     * Level type and ID come from the caller here, but the level version is still read from
     * `GameData`.
     */
    @Override
    public void hintVideo(int userLevel, String hintVideoAction, String levelType, String levelID) {
        try {
            DDNA.instance().recordEvent(new Event("hintVideo").
                    putParam("userLevel", userLevel).
                    putParam("hintVideoAction", hintVideoAction).
                    putParam("levelType", levelType).
                    putParam("levelID", levelID).
                    putParam("levelVersion", GameData.instance.levelVersion)
            );
        } catch (Exception exception) {
            exception.printStackTrace();

        }

    }

    /**
     * Besides the coin cost and coin balance passed in, the event snapshots the hint, finger and
     * fast-hint counts from `GameData`. Whether those counts are read before or after the item
     * takes effect depends on when the caller invokes this.
     */
    @Override
    public void itemActioned(String itemName, int coinCost, int userLevel, int currencyCoins, String levelType, String levelID) {
        try {
            DDNA.instance().recordEvent(new Event("itemActioned").
                    putParam("itemName", itemName).
                    putParam("coinCost", coinCost).
                    putParam("userLevel", userLevel).
                    putParam("currencyCoins", currencyCoins).
                    putParam("levelType", levelType).
                    putParam("levelID", levelID).
                    putParam("levelVersion", GameData.instance.levelVersion).
                    putParam("currencyHint", GameData.instance.hintNum).
                    putParam("currencyFinger", GameData.instance.fingerNum).
                    putParam("currencyFlash", GameData.instance.fasthintNum)
            );
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sends the full end-of-level summary. Currency item counts come from `GameData`, while the
     * level version is taken from the argument rather than `GameData`. The `currencyBonus`
     * argument is not placed in the event.
     */
    @Override
    public void levelExit(String levelType, String levelID, int exitRecord, int completeRecord, int errorCount, float timeCount, int bonusCount, int currencyCoins, int currencyBonus, boolean rewardState, String levelVersion, String activityEvent, int maxItem, int catchItem, int currencyBrushes, int catchBrushes) {
        try {
            DDNA.instance().recordEvent(new Event("levelExit").
                    putParam("levelType", levelType).
                    putParam("levelID", levelID).
                    putParam("exitRecord", exitRecord).
                    putParam("completeRecord", completeRecord).
                    putParam("errorCount", errorCount).
                    putParam("timeCount", timeCount).
                    putParam("bonusCount", bonusCount).
                    putParam("currencyCoins", currencyCoins).
                    putParam("rewardState", rewardState).
                    putParam("levelVersion", levelVersion).
                    putParam("activityEvent", activityEvent).
                    putParam("maxItem", maxItem).
                    putParam("catchItem", catchItem).
                    putParam("currencyHint", GameData.instance.hintNum).
                    putParam("currencyFinger", GameData.instance.fingerNum).
                    putParam("currencyFlash", GameData.instance.fasthintNum).
                    putParam("currencyBrushes", currencyBrushes).
                    putParam("catchBrushes", catchBrushes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The rush ID is the only parameter; `levelRushStart` below uses the same key so the two
     * records can be matched.
     */
    @Override
    public void levelRushComplete(int levelRushID) {
        try {
            DDNA.instance().recordEvent(new Event("levelRushComplete").
                    putParam("levelRushID", levelRushID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of `levelRushComplete`, recorded with the same `levelRushID` key.
     */
    @Override
    public void levelRushStart(int levelRushID) {
        try {
            DDNA.instance().recordEvent(new Event("levelRushStart").
                    putParam("levelRushID", levelRushID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a level record with the caller's counters plus the current hint, finger and fast-hint
     * counts from `GameData`. `currencyBonus` is accepted but not sent.
     */
    @Override
    public void levelStart(String levelType, String levelID, int currencyCoins, int currencyBonus, int startRecord, String levelVersion) {
        try {
            DDNA.instance().recordEvent(new Event("levelStart").
                    putParam("levelType", levelType).
                    putParam("levelID", levelID).
                    putParam("currencyCoins", currencyCoins).
                    putParam("startRecord", startRecord).
                    putParam("levelVersion", levelVersion).
                    putParam("currencyHint", GameData.instance.hintNum).
                    putParam("currencyFinger", GameData.instance.fingerNum).
                    putParam("currencyFlash", GameData.instance.fasthintNum)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Generic event logger driven by a map. The `eventName` entry names the event and every other
     * entry becomes a parameter. There is no try/catch here, so exceptions from building or
     * recording the event reach the caller.
     */
    @Override
    public void logDDNAEvent(final ArrayMap<String,Object> agrs, final EventTriggerCallBack callBack) {
        // The value must be a String; any other type stored under `eventName` throws
        // `ClassCastException` on this cast.
        String eventName=(String)agrs.get("eventName");
        Event event=new Event(eventName);
        // Removing the key mutates the caller's map, so the same map cannot be passed twice
        // without re-adding `eventName`. Removal must come before the loop, or the name would also
        // be sent as a parameter.
        agrs.removeKey("eventName");
        for (ObjectMap.Entry<String, Object> item:agrs) {
            event.putParam(item.key,item.value);
        }
        // With a callback, a game-parameters handler is attached to the result of `recordEvent`
        // and `run()` is invoked. The JSON delivered to that handler is passed straight to
        // `callBack`. The "run" and "run2" logs mark the two stages, request start and handler
        // invocation.
        if (callBack!=null){
            PlatformManager.instance.showLog("run");
            DDNA.instance().recordEvent(event).add(new EventActionHandler.GameParametersHandler(new EventActionHandler.Callback<JSONObject>() {
                @Override
                public void handle(JSONObject json) {
                    PlatformManager.instance.showLog("run2");
                    callBack.handle(json);
                }
            })).run();
        }else {
            // Without a callback the event is recorded fire-and-forget and no response is waited
            // for.
            DDNA.instance().recordEvent(event);
        }

    }

    /**
     * `checkState` is sent as `ifFirstLogIn`. The `operation` field is "login" when
     * `GameData.checkFBData` is set and "load" otherwise, so that flag must be updated before this
     * call to be reported correctly.
     */
    @Override
    public void logInFaceBook(int userLevel, boolean checkState, String fbID) {
        try {
            DDNA.instance().recordEvent(new Event("logInFaceBook").
                    putParam("userLevel", userLevel).
                    putParam("ifFirstLogIn", checkState).
                    putParam("fbid", fbID).
                    putParam("levelVersion", GameData.instance.levelVersion).
                    putParam("operation", GameData.instance.checkFBData ? "login" : "load"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Difficulty type and error count are renamed to `hardType` and `freqErrorCount` in the
     * payload.
     */
    @Override
    public void mayFeelHard(String levelType, String levelID, String difficultyType, int silentTime, int errorCount) {
        try {
            DDNA.instance().recordEvent(new Event("mayFeelHard").
                    putParam("levelType", levelType).
                    putParam("levelID", levelID).
                    putParam("hardType", difficultyType).
                    putParam("silentTime", silentTime).
                    putParam("freqErrorCount", errorCount).
                    putParam("levelVersion", GameData.instance.levelVersion));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a gift's contents and the balances after it. The coin balance adds the buffered
     * coins to the stored ones, so 1200 stored plus 300 buffered reports 1500. `levelID` is
     * `gameSolved` as-is, with no +1 offset, unlike `resourceCollect`.
     */
    @Override
    public void playerGift(int playerGetCoin, int playerGetHint, int playerGetFinger, int playerGetFlash, int playerGetNoAds, String giftID, String giftDescription) {
        try {
            DDNA.instance().recordEvent(new Event("playerGift").
                    putParam("playerGetCoin", playerGetCoin).
                    putParam("playerGetHint", playerGetHint).
                    putParam("playerGetFinger", playerGetFinger).
                    putParam("playerGetFlash", playerGetFlash).
                    putParam("playerGetNoads", playerGetNoAds).
                    putParam("currencyCoins", GameData.instance.coinNumber + GameData.instance.getCoinBuffer()).
                    putParam("currencyHint", GameData.instance.hintNum).
                    putParam("currencyFinger", GameData.instance.fingerNum).
                    putParam("currencyFlash", GameData.instance.fasthintNum).
                    putParam("levelID", String.valueOf(GameData.instance.gameSolved)).
                    putParam("giftType", giftID).
                    putParam("giftDesc", giftDescription));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * `popupName` is sent under `popupTrigger` and `buttonPosition` under `userClicked`, so
     * reports must use those key names.
     */
    @Override
    public void popupClick(String contentID, String popupName, int popupID, int buttonPosition, int duration) {
        try {
            DDNA.instance().recordEvent(new Event("popupClick").
                    putParam("contentID", contentID).
                    putParam("popupTrigger", popupName).
                    putParam("popupID", popupID).
                    putParam("duration", duration).
                    putParam("userClicked", buttonPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The `popupOpenTime` argument is sent under the key `popupTrigger`, and the trigger condition
     * and its value go out as `condition` and `catchNum`.
     */
    @Override
    public void popupClose(String contentID, String popupName, String popupOpenTime, int popupID, int duration, String popupTriggerCondition, int conditionValue) {
        try {
            DDNA.instance().recordEvent(new Event("popupClose").
                    putParam("contentID", contentID).
                    putParam("popupName", popupName).
                    putParam("popupTrigger", popupOpenTime).
                    putParam("popupID", popupID).
                    putParam("duration", duration).
                    putParam("condition", popupTriggerCondition).
                    putParam("catchNum", conditionValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same key mapping as `popupClose` for the name, open time and condition value, plus
     * the product shown in the popup.
     */
    @Override
    public void popupShow(String contentID, String popupName, String popupOpenTime, int popupID, int conditionValue, String productId) {
        try {
            DDNA.instance().recordEvent(new Event("popupShow").
                    putParam("contentID", contentID).
                    putParam("popupName", popupName).
                    putParam("popupTrigger", popupOpenTime).
                    putParam("popupID", popupID).
                    putParam("catchNum", conditionValue).
                    putParam("productID", productId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The check result is sent as a bare integer; its meaning is defined by the caller.
     */
    @Override
    public void purchaseCheck(int check) {
        try {
            DDNA.instance().recordEvent(new Event("purchaseCheck").
                    putParam("purchaseCheckResult", check));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * `questCounts` is sent as `questCount` (singular), and the level version is added from
     * `GameData`.
     */
    @Override
    public void questCompleted(int userLevel, String questID, String questType, String questLevel, int questCounts, int currencyCoins, int currencyLeaves) {
        try {
            DDNA.instance().recordEvent(new Event("questCompleted").
                    putParam("userLevel", userLevel).
                    putParam("questID", questID).
                    putParam("questType", questType).
                    putParam("questLevel", questLevel).
                    putParam("questCount", questCounts).
                    putParam("currencyCoins", currencyCoins).
                    putParam("currencyLeaves", currencyLeaves).
                    putParam("levelVersion", GameData.instance.levelVersion));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the main A/B test engagement using version codes, launch count and the currently
     * stored campaign name as player status. The response is applied asynchronously in
     * `onCompleted`, so `ABTestUtil` holds its old values until then.
     */
    @Override
    public void requestABTest() {
        DDNA.instance().requestEngagement(new Engagement("abTest")
                        .putParam("installVersion", GameData.instance.installVersionCode)
                        .putParam("nowVersion", GameConfig.versionCode)
                        .putParam("startTimes", GameData.instance.launchTimes)
                        .putParam("playerStatus", ABTestUtil.getInstance().abTestCompaignName)
                , new EngageListener<Engagement>() {
            @Override
            public void onCompleted(Engagement engagement) {
                JSONObject json = engagement.getJson();
                // A null or empty JSON means no assignment, and nothing is changed.
                if (json != null) {
                    try {
                        if (json.length() > 0) {
                            // `getJSONObject` throws when the key is missing. The catch below then
                            // skips the rest, so a response without `eventParams` never reaches
                            // the parameters step.
                            JSONObject eventParams = json.getJSONObject("eventParams");
                            if (eventParams.has("responseEngagementName")) {
                                ABTestUtil.getInstance().setAbTestCompaignName(eventParams.getString("responseEngagementName"));
                            }
                            JSONObject data = json.getJSONObject("parameters");
                            // Without `abTestResponse`, only the campaign name may have changed,
                            // and neither the config nor the follow-up event is touched.
                            if (data.has("abTestResponse")) {
                                final String abTestResponse = data.getString("abTestResponse");
                                // The response must be stored before `setGameConfig`, which is
                                // called next. `abTest` then reads both values back from the util,
                                // so they must already be set at that point.
                                ABTestUtil.getInstance().setAbTestResponse(abTestResponse);
                                ABTestUtil.getInstance().setGameConfig();
                                // Only this main test also notifies the platform manager; the
                                // notification, purchase and video variants below skip this step.
                                PlatformManager.instance.logEventABTest(abTestResponse);
                                abTest(ABTestUtil.getInstance().abTestCompaignName, ABTestUtil.getInstance().abTestResponse);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed request changes nothing, so the previously stored campaign and response
            // stay in effect.
            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Same flow as `requestABTest` but for the notification test, storing results in
     * `ABTestUtiNoti`. The player status sent is still the main test's campaign name from
     * `ABTestUtil`.
     */
    @Override
    public void requestABTestNoti() {
        DDNA.instance().requestEngagement(new Engagement("notiabTest")
                        .putParam("installVersion", GameData.instance.installVersionCode)
                        .putParam("nowVersion", GameConfig.versionCode)
                        .putParam("startTimes", GameData.instance.launchTimes)
                        .putParam("playerStatus", ABTestUtil.getInstance().abTestCompaignName)
                , new EngageListener<Engagement>() {
            @Override
            public void onCompleted(Engagement engagement) {
                JSONObject json = engagement.getJson();
                if (json != null) {
                    try {
                        if (json.length() > 0) {
                            // A missing `eventParams` or `parameters` object throws and is caught
                            // below, leaving the stored notification values unchanged.
                            JSONObject eventParams = json.getJSONObject("eventParams");
                            if (eventParams.has("responseEngagementName")) {
                                ABTestUtiNoti.getInstance().setAbTestCompaignName_noti(eventParams.getString("responseEngagementName"));
                            }
                            JSONObject data = json.getJSONObject("parameters");
                            if (data.has("abTestResponse")) {
                                final String abTestResponse_noti = data.getString("abTestResponse");
                                // Stores the response before applying the config; `abTest` then
                                // reads both fields back from `ABTestUtiNoti`.
                                ABTestUtiNoti.getInstance().setAbTestResponse_noti(abTestResponse_noti);
                                ABTestUtiNoti.getInstance().setGameConfig();
                                abTest(ABTestUtiNoti.getInstance().abTestCompaignName_noti, ABTestUtiNoti.getInstance().abTestResponse_noti);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Errors are ignored, so the notification test keeps its previous assignment.
            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Purchase-test variant of the same flow, writing into `ABTestUtilPurchase` while sending the
     * main campaign name as player status.
     */
    @Override
    public void requestABTestPurchase() {
        DDNA.instance().requestEngagement(new Engagement("purchaseabTest")
                        .putParam("installVersion", GameData.instance.installVersionCode)
                        .putParam("nowVersion", GameConfig.versionCode)
                        .putParam("startTimes", GameData.instance.launchTimes)
                        .putParam("playerStatus", ABTestUtil.getInstance().abTestCompaignName)
                , new EngageListener<Engagement>() {
            @Override
            public void onCompleted(Engagement engagement) {
                JSONObject json = engagement.getJson();
                if (json != null) {
                    try {
                        if (json.length() > 0) {
                            // As in the other A/B callbacks, a missing `eventParams` or
                            // `parameters` object aborts via the catch without partial config
                            // changes beyond the campaign name.
                            JSONObject eventParams = json.getJSONObject("eventParams");
                            if (eventParams.has("responseEngagementName")) {
                                ABTestUtilPurchase.getInstance().setAbTestCompaignName_purchase(eventParams.getString("responseEngagementName"));
                            }
                            JSONObject data = json.getJSONObject("parameters");
                            if (data.has("abTestResponse")) {
                                final String abTestResponse = data.getString("abTestResponse");
                                // Store first, then apply with `setGameConfig`, then record the
                                // assignment from the stored fields.
                                ABTestUtilPurchase.getInstance().setAbTestResponse_purchase(abTestResponse);
                                ABTestUtilPurchase.getInstance().setGameConfig();
                                abTest(ABTestUtilPurchase.getInstance().abTestCompaignName_purchase, ABTestUtilPurchase.getInstance().abTestResponse_purchase);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed purchase-test request leaves `ABTestUtilPurchase` as it was.
            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Video-test variant, writing into `ABTestUtilVideo` and sending the main campaign name as
     * player status.
     */
    @Override
    public void requestABTestVideo() {
        DDNA.instance().requestEngagement(new Engagement("videoabTest")
                        .putParam("installVersion", GameData.instance.installVersionCode)
                        .putParam("nowVersion", GameConfig.versionCode)
                        .putParam("startTimes", GameData.instance.launchTimes)
                        .putParam("playerStatus", ABTestUtil.getInstance().abTestCompaignName)
                , new EngageListener<Engagement>() {
            @Override
            public void onCompleted(Engagement engagement) {
                JSONObject json = engagement.getJson();
                if (json != null) {
                    try {
                        if (json.length() > 0) {
                            // Same parsing guards as the other variants: a missing object throws
                            // and ends processing in the catch.
                            JSONObject eventParams = json.getJSONObject("eventParams");
                            if (eventParams.has("responseEngagementName")) {
                                ABTestUtilVideo.getInstance().setAbTestCompaignName_video(eventParams.getString("responseEngagementName"));
                            }
                            JSONObject data = json.getJSONObject("parameters");
                            if (data.has("abTestResponse")) {
                                final String abTestResponse = data.getString("abTestResponse");
                                // The video response is stored before the config is applied and
                                // before `abTest` reads it back.
                                ABTestUtilVideo.getInstance().setAbTestResponse_video(abTestResponse);
                                ABTestUtilVideo.getInstance().setGameConfig();
                                abTest(ABTestUtilVideo.getInstance().abTestCompaignName_video, ABTestUtilVideo.getInstance().abTestResponse_video);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Errors are ignored; the video assignment is unchanged.
            @Override
            public void onError(Throwable throwable) {

            }
        });
    }


    /**
     * Asks whether the spelling-bee event is on for this player, but only while
     * `SpellingBeeManager` is READY. Other states return at once without a request, so repeated
     * calls while not ready cost nothing.
     */
    public void requestSpellingBee() {
        if (SpellingBeeManager.getInstance().getState() != SpellingBeeManager.State.READY) {
            return;
        }

        // The player's progress is sent as `currencyLevel`, taken from the solved-level count.
        DDNA.instance().requestEngagement(new Engagement("gameEvent")
                        .putParam("currencyLevel", GameData.instance.gameSolved)
                        .putParam("gameEventName", "spellingBee")
                , new EngageListener<Engagement>() {
            @Override
            public void onCompleted(Engagement engagement) {
                JSONObject json = engagement.getJson();
                if (json != null) {
                    try {
                        // Unlike the A/B callbacks there is no empty-JSON check. A response
                        // without `parameters` throws and is caught, leaving the feature closed.
                        JSONObject data = json.getJSONObject("parameters");
                        // The feature opens only when the returned event name exactly matches
                        // "spellingBee"; any other name or a missing key leaves `spellingCanOpen`
                        // untouched.
                        if (data.has("gameEventName") && "spellingBee".equals(data.getString("gameEventName"))) {
                            SpellingBeeManager.getInstance().spellingCanOpen = true;
                            // The flag is set even when `Gdx.app` is null. In that case only the
                            // screen refresh is skipped, and the start screen will see the flag
                            // the next time it reads it.
                            if (Gdx.app != null) {
                                // UI changes must happen on the render thread
                                Gdx.app.postRunnable(() -> {
                                    BaseScreen baseScreen = PlatformManager.getBaseScreen();
                                    // Only an active `StartScreen` is refreshed; if another screen
                                    // is showing, the open flag alone carries the result.
                                    if (baseScreen instanceof StartScreen) {
                                        ((StartScreen) baseScreen).setSpellingBee();
                                    }
                                    return;
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }


    /**
     * Restarts the SDK under a new user ID only when the ID is non-null, non-empty and differs
     * from the current one, so repeated calls with the same ID do nothing. The SDK is stopped
     * before it is started again under the new ID.
     */
    @Override
    public void resetDDNA(String id) {
        if (id != null && !"".equals(id) && !id.equals(DDNA.instance().getUserId())) {
            DDNA.instance().stopSdk();
            DDNA.instance().startSdk(id);
            return;
        }
    }

    /**
     * `levelID` is the next level to play, `gameSolved + 1`, so 41 solved reports "42". The room
     * ID comes from the current decoration. If that is null, the resulting exception is caught and
     * the event is dropped without a log.
     */
    @Override
    public void resourceCollect(int type, int position, int amount) {
        try {
            DDNA.instance().recordEvent(new Event("resourceCollect").
                    putParam("resourceName", type).
                    putParam("resourceAttribution", position).
                    putParam("collectAmount", amount).
                    putParam("roomID", DecorateManager.getInstance().currentDecorate.id).
                    putParam("coinLeft", GameData.instance.coinNumber).
                    putParam("brushLeft", GameData.instance.brushNum).
                    putParam("levelID", String.valueOf(GameData.instance.gameSolved + 1)));
        } catch (Exception e) {

        }
    }

    /**
     * Mirror of `resourceCollect` with use-position and use-amount keys. It uses the same +1 level
     * offset and the same silent drop if recording fails.
     */
    @Override
    public void resourceUsed(int name, int position, int amount) {
        try {
            DDNA.instance().recordEvent(new Event("resourceUsed").
                    putParam("levelID", String.valueOf(GameData.instance.gameSolved + 1)).
                    putParam("roomID", DecorateManager.getInstance().currentDecorate.id).
                    putParam("resourceName", name).
                    putParam("usePosition", position).
                    putParam("useAmount", amount).
                    putParam("coinLeft", GameData.instance.coinNumber).
                    putParam("brushLeft", GameData.instance.brushNum));
        } catch (Exception e) {
        }
    }

    /**
     * Collects profile fields from several singletons at call time. The acquisition channel is
     * read from prefs under `MS_KEY`, falling back to an empty string when unset.
     */
    @Override
    public void rfmCheck() {
        try {
            DDNA.instance().recordEvent(new Event("rfmCheck").
                    putParam("exhelpNum", RuntimeData.instance.exhelpNum).
                    putParam("startVersion", GameData.instance.startVersion).
                    putParam("adID", GameData.instance.advertisingId).
                    putParam("puType", PurchaseManager.getInstance().userType).
                    putParam("acquisitionChannel", Prefs.getString("MS_KEY", "")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a store purchase as an SDK `Transaction`. Its real and virtual parts are filled from
     * the local `HintGoods` entry for the product ID. Any failure, including in the lookup, is
     * caught and the whole transaction is skipped.
     */
    @Override
    public void transaction(String existSpecialOffer, String paymentCountry, String productID, int currencyAmount, String transactionName, String transactionID, String transactionType,
                            String receipt, String receiptSignature, int popUpID, String purchaseChannelh) {
        try {
            Product realCurrency = new Product();
            Product virtualCurrency = new Product();
            // Without an activity or a matching product, both `Product` objects stay empty, but
            // the transaction is still recorded with its IDs and receipt.
            if (mainActivity != null) {
                final HintGoods good = mainActivity.getHintGood(productID);
                if (good != null) {
                    // The price is always reported in the USD currency code, whatever the
                    // `paymentCountry` argument says.
                    realCurrency.setRealCurrency("USD", good.getPrice());
                    // Each part is added only when its increment is non-zero. For example, a good
                    // granting 500 coins and 3 fingers yields a "coin" entry of 500 and an "item2"
                    // entry of 3, with no "item1" or "item3".
                    if (good.getCoinIncrement() != 0) {
                        virtualCurrency.addVirtualCurrency("coin", "PREMIUM", good.getCoinIncrement());
                    }
                    if (good.getHintIncrement() != 0) {
                        virtualCurrency.addItem("item1", "prop", good.getHintIncrement());
                    }
                    if (good.getFingerIncrement() != 0) {
                        virtualCurrency.addItem("item2", "prop", good.getFingerIncrement());
                    }
                    if (good.getFasthintIncrement() != 0) {
                        virtualCurrency.addItem("item3", "prop", good.getFasthintIncrement());
                    }
                    // An ad-free good adds a single "noAds" item with quantity 1.
                    if (good.isAdFree()) {
                        virtualCurrency.addItem("noAds", "ads", 1);
                    }
                }
            }
            // The receipt and signature travel as plain parameters beside the fixed server tag.
            // `levelID` is `gameSolved` without an offset, and the level type uses the same
            // "normal"/"daily" rule as the ad events.
            DDNA.instance().recordEvent(
                    new Transaction(transactionName, transactionType, virtualCurrency, realCurrency).
                            setId(transactionID).
                            setProductId(productID).
                            putParam("existSpecialOffer", existSpecialOffer).
                            putParam("paymentCountry", paymentCountry).
                            setServer("GOOGLE").
                            putParam("transactionReceipt", receipt).
                            putParam("transactionReceiptSignature", receiptSignature).
                            putParam("levelVersion", GameData.instance.levelVersion).
                            putParam("levelID", String.valueOf(GameData.instance.gameSolved)).
                            putParam("levelType", GameData.instance.gameMode == MyEnum.GameMode.normalMode ? "normal" : "daily").
                            putParam("popupID", popUpID).
                            putParam("purchaseChannel", purchaseChannelh));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * `currencyBonus` is sent under the key `currencyLeaves`, matching the key used by
     * `questCompleted`.
     */
    @Override
    public void uiInteraction(String uName, String phoneSize, String uiLocation, String optionName, int userLevel, int currencyCoins, int currencyBonus) {
        try {
            DDNA.instance().recordEvent(new Event("uiInteraction").
                    putParam("UIName", uName).
                    putParam("phoneSize", phoneSize).
                    putParam("UILocation", uiLocation).
                    putParam("optionName", optionName).
                    putParam("userLevel", userLevel).
                    putParam("currencyCoins", currencyCoins).
                    putParam("currencyLeaves", currencyBonus).
                    putParam("levelVersion", GameData.instance.levelVersion)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Timing and error counts before the word was found are sent under `timeBeforeFindWord` and
     * `errorBeforeFindWord`, with the level version from `GameData`.
     */
    @Override
    public void wordCheck(String word, String wordType, String levelID, String levelType, int firstTakeTime, int firstTakeErrorNum) {
        try {
            DDNA.instance().recordEvent(new Event("wordCheck").
                    putParam("wordSpell", word).
                    putParam("wordType", wordType).
                    putParam("levelID", levelID).
                    putParam("levelType", levelType).
                    putParam("timeBeforeFindWord", firstTakeTime).
                    putParam("errorBeforeFindWord", firstTakeErrorNum).
                    putParam("levelVersion", GameData.instance.levelVersion));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
