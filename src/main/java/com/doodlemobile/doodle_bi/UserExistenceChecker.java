/*
 * Decides whether this user's data is reported and keeps the decision in the "bi_sp"
 * SharedPreferences. init loads user and device ids asynchronously and then runs one check. The
 * first launch only stores a first-open timestamp; a later init at least a day after it posts the
 * package, ids and key as JSON to the address held in appId. A reply of USER_EXIST stores state 2,
 * USER_NOT stores 1, and anything else leaves 0, so the check repeats on a later init.
 * shouldReportUser answers false only for state 1, and SessionLogger consults it before tracking
 * and uploading.
 */
package com.doodlemobile.doodle_bi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.doodlemobile.helper.DoodleAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import n5.UserCheckRecord;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import t5.DeviceIds;

/**
 * 用户存在检查器
 */
public class UserExistenceChecker {

    private static final String TAG = "UserExistenceChecker";
    private static final String BI_USER_FIRST_TIME_KEY = "BI_USER_FIRST_TIME_KEY";
    private static final String BI_CHECK_USER_KEY = "BI_CHECK_USER_KEY";

    /**
     * Replaced on every init call; null before the first one.
     */
    private static UserExistenceChecker instance;
    private SharedPreferences prefs;

    //包名
    private String packageName;
    //用户id 设备id
    private String userId, deviceId;
    //检查地址和密钥
    private String appId;
    private String appKey;
    //http
    private OkHttpClient httpClient;
    //检查状态 初始-1
    //-1 尚未从本地读取
    //0 尚未检查
    //1 用户未存在
    //2 用户存在
    private volatile int userCheckState = -1;

    public static UserExistenceChecker getInstance() {
        return instance;
    }

    public UserExistenceChecker() {
        DoodleAds.log(DoodleAds.LOG_TAG, TAG,"UserExistenceChecker init");
    }

    //初始化实例
    public static void init(@NonNull Application application, @NonNull String key, @NonNull String id) {
        //实例化一个用户存在检查
        instance = new UserExistenceChecker();
        //地址与密钥
        instance.appId = id;
        instance.appKey = key;
        // Both the first-open time and the check result persist here, so the decision survives
        // restarts.
        instance.prefs = application.getSharedPreferences("bi_sp", Context.MODE_PRIVATE);
        //http客户端
        instance.httpClient = new OkHttpClient();
        instance.packageName = application.getPackageName();
        //等加载完成后去检查
        DeviceIds.load(application, (userId, deviceId) -> {
            // The check cannot start before the ids are loaded, because the request carries them;
            // it runs through the static instance as it stands when the callback fires.
            instance.userId = userId;
            instance.deviceId = deviceId;
            instance.checkUserExistence();
        });
    }

    /**
     * 检查用户是否存在
     */
    private void checkUserExistence() {
        //如果已经检查过了 直接返回
        if (getUserCheckState() != 0) {
            // States 1 and 2 are final: once the server has answered, no further request is made.
            // State -1 never reaches this point, because getUserCheckState loads the stored value
            // first.
            DoodleAds.log(DoodleAds.LOG_TAG, TAG,"User Checked");
            return;
        }
        //不包含首次打开时间 记录当前时间并返回
        if (!prefs.contains(BI_USER_FIRST_TIME_KEY)) {
            // The first launch only records the time, so the earliest request happens on a later
            // init.
            prefs.edit().putLong(BI_USER_FIRST_TIME_KEY, System.currentTimeMillis()).apply();
            DoodleAds.log(DoodleAds.LOG_TAG, TAG,"First Open Do Not Check");
            return;
        }
        //首次访问时间
        long firstOpenTime = prefs.getLong(BI_USER_FIRST_TIME_KEY, System.currentTimeMillis());
        //如果现在时间与首次访问时间相隔一天
        if (System.currentTimeMillis() - firstOpenTime >= 24 * 60 * 60 * 1000) {
            //开始进行网络上传
            new Thread(new Runnable() {
                // Reached only when at least 86,400,000 ms (24*60*60*1000, within int range) have
                // passed since first open. For example, with first open at 0, an init at
                // 90,000,000 sends the request, while one at 80,000,000 sends nothing and leaves
                // state 0, so the user is still reported.
                @Override
                public void run() {
                    try {
                        //构造一个检查用户记录信息 并使用gson进行上传
                        UserCheckRecord userCheckRecord = new UserCheckRecord(packageName, userId, deviceId, appKey);
                        String jsonCheckRecord = new Gson().toJson(userCheckRecord, new TypeToken<UserCheckRecord>() {
                        }.getType());
                        DoodleAds.log(DoodleAds.LOG_TAG, TAG,"检查用户存在 请求" + jsonCheckRecord);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonCheckRecord);
                        Request request = new Request.Builder()
                                .url(appId)
                                .post(body)
                                .build();
                        Call call = httpClient.newCall(request);
                        Response response = call.execute();
                        // A failed status or an empty body returns without changing state, so the
                        // check is retried on the next init.
                        if (response.code() != 200) {
                            DoodleAds.log(DoodleAds.LOG_TAG, TAG,"检查用户存在 网络失败" + response.toString());
                            response.close();
                            return;
                        }
                        if (response.body() == null) {
                            DoodleAds.log(DoodleAds.LOG_TAG, TAG,"检查用户存在 失败body为空");
                            response.close();
                            return;
                        }
                        // Quotes around the reply are stripped before it is matched against the
                        // two known words.
                        String result = response.body().string()
                                .replace("\"", "");
                        DoodleAds.log(DoodleAds.LOG_TAG, TAG,"检查用户存在 成功" + result);
                        if (result.equals("USER_EXIST")) {
                            // The stored value is written before the in-memory state; the field is
                            // volatile, so other threads calling shouldReportUser see the new
                            // state.
                            prefs.edit().putInt(BI_CHECK_USER_KEY, 2).apply();
                            userCheckState = 2;
                        } else if (result.equals("USER_NOT")) {
                            //不存在则将用户状态更改为1
                            prefs.edit().putInt(BI_CHECK_USER_KEY, 1).apply();
                            userCheckState = 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DoodleAds.log(DoodleAds.LOG_TAG, TAG,"检查用户存在 失败ex");
                    }
                }
            }).start();
        }
    }

    /**
     * 获取首次打开时间
     */
    public long getFirstOpenTime() {
        // Falls back to the current time when no first open has been stored yet.
        return prefs.getLong(BI_USER_FIRST_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * 获取用户检查状态 如果为-1则从SharedPreferences中读取
     */
    private int getUserCheckState() {
        // Reads SharedPreferences only while the state is still -1; an absent key gives 0, meaning
        // not yet checked.
        if (userCheckState == -1) {
            userCheckState = prefs.getInt(BI_CHECK_USER_KEY, 0);
        }
        return userCheckState;
    }

    /**
     * Unchecked users (state 0) and confirmed ones (state 2) are both reported; only a server
     * reply of USER_NOT turns reporting off.
     */
    public boolean shouldReportUser() {
        //用户不存在时不上报
        return getUserCheckState() != 1;
    }
}
