/*
 * Declares the analytics events the game reports as abstract methods for each platform to
 * implement. These cover ads, levels, level rushes, popups, purchases, quests, resources, UI
 * actions, word checks and A/B test requests. It also declares a generic logDDNAEvent that takes a
 * parameter map and an EventTriggerCallBack receiving a JSONObject. main is a standalone
 * generator: it parses one abstract signature held in a string and prints three snippets. These
 * are an Android override recording a DDNA Event, a desktop override logging Converter pairs, and
 * a method that forwards its arguments to ddnaHelper.
 */
package com.caldetec.wordcross;

import com.badlogic.gdx.utils.ArrayMap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class DdnaHelper {
    /**
     * Passed to logDDNAEvent and receives a JSONObject of parameters through handle.
     */
    public interface EventTriggerCallBack {
        void handle(JSONObject parameters);
    }

    public abstract void adClosed(String adType, String placement, String provider, String status, String source, int userLevel, int count);

    public abstract void adFailed(String adType, String placement, int errorCode);

    public abstract void adImpression(String adType, String placement, String provider, String source);

    public abstract void adShow(String adType, String placement, String provider, String status, String source, int userLevel, int count);

    public abstract void decorate(String decorateID, int purchaseLevel, int maxLevel, int spend);


    public abstract void gameEventEnd(String adName, int value1, int value2, int value3, int value4);


    public abstract void gameEventStart(String eventName);


    public abstract String getDDNAId();


    public abstract void hintVideo(int usrLevel, String levelType, String position, String source);


    public abstract void itemActioned(String itemName, int amount, int userLevel, int count, String type, String placement);


    /**
     * Arguments are positional with generic names, so callers must keep this exact order of
     * sixteen values.
     */
    public abstract void levelExit(
            String levelType, String presetType, int value1, int value2, int value3, float duration, int type, int source,
            int value4, boolean completed, String text1, String text2, int extra1, int extra2, int extra3, int extra4);


    public abstract void levelRushComplete(
            int levelRushID);


    public abstract void levelRushStart(int levelRushID);


    public abstract void levelStart(
            String levelType, String type, int value1, int value2, int value3, String placement);


    /**
     * The map holds event fields as key/value pairs of any value type.
     */
    public abstract void logDDNAEvent(ArrayMap<String, Object> map, final EventTriggerCallBack callBack);


    public abstract void logInFaceBook(int usrLevel, boolean autoLogin, String placement);


    public abstract void mayFeelHard(String type, String minusCoin, String minusGold, int count, int placement);


    public abstract void playerGift(int giftedAmt, int amt, int userLevelAfter, int count, int userExpLevel, String source, String rewardType);


    public abstract void popupClick(String button, String buttontype, int value, int mapstr, int placement);


    public abstract void popupClose(String exitType, String type, String ts, int value, int mapstr, String source, int placement);


    public abstract void popupShow(String name, String type, String placement, int value, int spend, String placement1);


    public abstract void purchaseCheck(int count);


    public abstract void questCompleted(int questid, String questType, String placement, String name, int userLevel, int targetLv, int userSource);


    public abstract void requestABTest();

    public abstract void requestABTestNoti();

    public abstract void resetDDNA(String uid);

    public abstract void resourceCollect(int itemNum, int amt, int userLevel);


    public abstract void resourceUsed(int itemNum, int amt, int userLevel);


    public abstract void rfmCheck();


    public abstract void transaction(String type, String productId, String currency, int amount, String pageCatalog, String pagedivision, String cycle, String itemId, String source, int userLevel, String placement);

    public abstract void uiInteraction(
            String ts, String objectID, String objectType, String action, int value1, int value2, int value3);


    public abstract void wordCheck(
            String hardWordCnt, String text1, String hardWordMax, String text2, int hardWordCoin, int hardWordMaxCoin);


    public abstract void requestABTestVideo();


    public abstract void requestABTestPurchase();

    // Prints boilerplate for an event method on the android, desktop and platform sides
    public static void main(String[] args) {
        // Tokens are split on single spaces. A token holding '(' gives the event name, and tokens
        // ending in ',' or ');' give parameter names. Bare type tokens such as String match
        // neither check and are skipped. For the sample, eventName is hintVideo and argsList is
        // userLevel, hintVideoAction, levelType, levelID.
        List<String> argsList = new ArrayList<>();
        String argsTxt = "public abstract void hintVideo(int userLevel, String hintVideoAction, String levelType, String levelID);";
        String eventName = "";
        for (String s : argsTxt.split(" ")) {
            if (s.contains("(")) {
                eventName = s.substring(0, s.indexOf("("));
            } else if (s.contains(",")) {
                argsList.add(s.replace(",", ""));
            } else if (s.contains(");")) {
                argsList.add(s.replace(");", ""));
            }
        }

        StringBuilder androidStr = new StringBuilder();
        // The declaration becomes an override by dropping 'abstract ' and turning ';' into an
        // opening brace. recordEvent is wrapped in try/catch with one putParam per parameter,
        // keyed by its own name.
        androidStr
                .append("@Override\n")
                .append(argsTxt.replace("abstract ", "")
                        .replace(";", "{\n"))
                .append("try {\n")
                .append("DDNA.instance().recordEvent(\n")
                .append("new Event(\"" + eventName + "\")\n");
        for (String value : argsList) {
            androidStr.append(".putParam(\"" + value + "\"," + value + ")\n");
        }
        androidStr
                .append(");\n")
                .append("} catch (Exception e) {\n")
                .append("e.printStackTrace();\n")
                .append("}\n")
                .append("}\n");
        System.out.println("android内容如下:");
        System.out.println(androidStr);

        System.out.println();
        System.out.println();
        System.out.println();

        StringBuilder desktopStr = new StringBuilder();
        // The desktop body adds the event name, then a name Converter and a value Converter for
        // each parameter, and logs the generated string.
        desktopStr
                .append("@Override\n")
                .append(argsTxt.replace("abstract ", "")
                        .replace(";", "{\n"))
                .append("ArrayList<Converter> arrayList = new ArrayList<Converter>();\n")
                .append("arrayList.add(new Converter(\"" + eventName + "\"));\n");
        for (String value : argsList) {
            desktopStr.append("arrayList.add(new Converter(\"" + value + "\"));\n");
            desktopStr.append("arrayList.add(new Converter(" + value + "));\n");
        }
        desktopStr
                .append("PlatformManager.instance.showDdnaLog(generatorDdnaStr(arrayList));\n")
                .append("}\n");

        System.out.println("desktop内容如下:");
        System.out.println(desktopStr.toString());
        System.out.println();
        System.out.println();
        System.out.println();

        StringBuilder textStr = new StringBuilder();
        textStr.append(argsTxt.replace("abstract ", "")
                .replace(";", "{\n"));
        // The forwarding body keeps the signature and passes the arguments comma-separated in
        // declaration order.
        textStr.append("ddnaHelper." + eventName + "(");
        // argsList.get(0) throws IndexOutOfBoundsException for a signature with no parameters, so
        // the input needs at least one.
        textStr.append(argsList.get(0));
        for (int i = 1; i < argsList.size(); i++) {
            textStr.append(", " + argsList.get(i));
        }
        textStr.append(");\n}\n");

        System.out.println("platform内容如下:");
        System.out.println(textStr.toString());
    }
}
