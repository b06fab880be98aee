/*
 * Tracks app usage sessions and uploads them as JSON to a configured endpoint. init builds the
 * singleton and, unless UserExistenceChecker says the user is not to be reported, hooks activity
 * and process lifecycle events. Each activity start may end a session idle for ten minutes, opens
 * a new one if none is open, and starts a one-minute timer that logs a sync event while the user
 * was active within ten minutes. Every upload runs on one background thread and, when it ends,
 * marks the current session's status as 1. A process pause stops the timer.
 */
package com.doodlemobile.doodle_bi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.doodlemobile.helper.DoodleAds;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.analytics.AnalyticsPayload;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import s5.Session;

import s5.SessionRecord;

import t5.IdGenerator;

/**
 * 会话记录器
 */
public class SessionLogger {
    /**
     * Set once by init; getInstance returns null until then.
     */
    private static SessionLogger instance;

    private String appKey;
    private Session session;
    /**
     * Endpoint that every session record is posted to.
     */
    private String URL;

    private OkHttpClient httpClient;
    /**
     * session定时任务handler
     */
    Handler sessionHandler = new Handler(Looper.getMainLooper());

    /**
     * Millisecond timestamp that endStaleSession and the update timer compare against the
     * ten-minute (600000 ms) idle limit; startSession and setLastActiveTime set it.
     */
    private long lastActiveTime;
    private String packageName;
    private Handler pendingHandler = new Handler(Looper.getMainLooper());
    private String channel;
    /**
     * 0 means no start time is held, so the next startSession takes the current time;
     * endStaleSession resets it to 0.
     */
    private long sessionStartTime = 0;
    /**
     * True until the first activity start, which passes it as ignoreTime so that start skips the
     * idle check.
     */
    private boolean firstCreate = true;

    /**
     * A single thread, so uploads are sent one at a time in the order they were queued.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();


    /**
     * Keeps a second timer chain from being scheduled; it is cleared when the timer times out or
     * stopUpdateHandler runs.
     */
    private boolean updateRunning = false;

    public static SessionLogger getInstance() {
        return instance;
    }

    /**
     * session构造函数 将sessionLogger赋值给SessionLogger并创建OkHttpClient
     * 用户需要上报时注册AppLifeCallBack
     */
    public static void init(@NonNull Application application, @NonNull String key, @NonNull String url, @NonNull String channel, DoodleBI.SessionCallback callback) {
        // Only the first call configures anything; later calls are ignored even when their
        // arguments differ.
        if (instance == null) {
            DoodleAds.log(DoodleAds.LOG_TAG, "SessionLogger", "init SessionLogger ");
            //此类实例化
            instance = new SessionLogger();
            //获得包名
            instance.packageName = application.getPackageName();
            //app地址
            instance.URL = url;
            instance.appKey = key;
            instance.channel = channel;
            //实例化OkHttpClient 用于http
            instance.httpClient = new OkHttpClient();
            //根据用户检查结果决定是否注册生命周期回调
            if (UserExistenceChecker.getInstance().shouldReportUser()) {
                // The check is made once here, so a user marked as not reported at init time gets
                // no lifecycle tracking in this process; UserExistenceChecker.init must already
                // have run, because its instance is dereferenced above.
                instance.registerLifecycleCallbacks(application);
            }
        }
    }

    /**
     * 如果已过去十分钟或忽略时间 则结束当前session
     */
    final void endStaleSession(boolean ignoreTime) {
        // Example: with lastActiveTime 1,000,000 and now 1,600,000 the gap is exactly 600000 ms,
        // so the session ends; at 1,599,999 it stays. Clearing sessionStartTime makes the next
        // session take a fresh start time.
        if (session != null && (ignoreTime || System.currentTimeMillis() - lastActiveTime >= 10 * 60 * 1000)) {
            DoodleAds.log(DoodleAds.LOG_TAG, "SessionLogger", "end pending session " + session.toString());
            session = null;
            sessionStartTime = 0;
        }
    }

    /**
     * 发送session记录
     * @param record 发送的sessionRecord
     * @param success 请求结束后执行 无论成功与否
     */
    private void sendSessionRecord(SessionRecord record,Runnable success) {
        //如果不存在则直接返回
        if (!UserExistenceChecker.getInstance().shouldReportUser()) {
            return;
        }
        // Both the upload and the callback run on the executor thread, not the main thread.
        executor.execute(() -> {
            try {
                String jsonRecord;
                //构建成json 并发送
                jsonRecord = new Gson().toJson(record, new SessionRecordTypeToken(this).getType());
                DoodleAds.log(DoodleAds.LOG_TAG, "SessionLogger", "session record " + jsonRecord);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRecord);
                final Request request = new Request.Builder()
                        .url(URL)
                        .post(body)
                        .build();
                Call call = httpClient.newCall(request);
                Response response = call.execute();
                // A non-200 status or a missing body is turned into an exception so it reaches the
                // shared failure path.
                if (response.code() != 200 || response.body() == null) {
                    DoodleAds.log(DoodleAds.LOG_TAG, "SessionLogger", "记录Session 失败" + response.toString());
                    response.close();
                    throw new Exception();
                }
                // The server is expected to echo the session id, possibly wrapped in JSON quotes,
                // which are stripped; any other reply counts as a failure.
                String id = response.body().string()
                        .replace("\"", "");
                DoodleAds.log(DoodleAds.LOG_TAG, "SessionLogger", "记录Session 收到返回" + id);
                if (!id.equals(record.getSession().getId())) {
                    throw new Exception();
                }
                DoodleAds.log(DoodleAds.LOG_TAG, "SessionLogger", "记录Session 成功" + response.toString());
            } catch (Exception e) {
                e.printStackTrace();
                DoodleAds.log(DoodleAds.LOG_TAG, "SessionLogger", "记录Session 失败ex ");
            } finally {
                // Runs after success and after every failure path, including the throws above.
                if(success!=null){
                    success.run();
                }
            }
        });
    }

    /**
     * 更新session
     * 发送一次记录并将状态置为1
     */
    public void uploadCurrentSession() {
        // The callback sets status 1 on whatever session is current when the upload finishes, even
        // when the request failed.
        sendSessionRecord(new SessionRecord(packageName, channel, session),()->{
            if (session != null) {
                session.setStatus(1);
            }
        });
    }

    /**
     * 注册APP声明周期观察者 在activity开始和停止时调用
     * 在应用被暂停时会关闭session更新动作,删除已存在掉 sessionHandler并关闭update运行
     */
    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Every activity start runs the idle check and reopens a session if needed; the
                // first start passes true, which ends any open session without the time check.
                DoodleAds.log(DoodleAds.LOG_TAG, "SessionLogger", "onActivityStarted firstCreate:" + firstCreate);
                //转到创建/恢复方法
                resumeSession(firstCreate);
                //开始Session更新动作
                if (!updateRunning) {
                    startUpdateHandler();
                    updateRunning = true;
                }
                firstCreate = false;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                DoodleAds.log(DoodleAds.LOG_TAG, "SessionLogger", "onActivityStopped ");

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });

        //APP生命周期视为前后台切换
        ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            // Only a pause while a session exists stops the timer; the session itself stays open,
            // and the next activity start decides by idle time whether to end it.
            if (session != null && event == Lifecycle.Event.ON_PAUSE) {
                DoodleAds.log(DoodleAds.LOG_TAG, "SessionLogger", "App pause ");
                stopUpdateHandler();
            }
        });
    }

    public void updateChannel(String channel) {
        // The new channel is stored first so that a session created below also carries it.
        this.channel = channel;
        if (session == null) {
            startSession();
            return;
        }
        session.setChannel(channel);
        // Status goes back to 0 until the upload of the resent record completes and the callback
        // sets it to 1.
        session.setStatus(0);
        sendSessionRecord(new SessionRecord(packageName, channel, session),()->{
            if (session != null) {
                session.setStatus(1);
            }
        });
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    // 开始/恢复Session
    public void resumeSession(boolean ignoreAnalyticsTime) {
        // Ending first lets the null check in startSession open a replacement when the old session
        // was stale.
        endStaleSession(ignoreAnalyticsTime);
        startSession();
    }


    /**
     * 开始一个session
     * 当sessionStartTime = 0 取当前时间否则为当前SessionStartTIme
     * 每次更新一个新Session对象 DoodleBI.setCurrSessionId
     */
    private void startSession() {
        if (session == null) {
            DoodleAds.log(DoodleAds.LOG_TAG, "SessionLogger", "start session ");
            // A non-zero value is reused; endStaleSession resets it to 0, so a session opened
            // after that gets the current time.
            sessionStartTime = sessionStartTime == 0 ? System.currentTimeMillis() : sessionStartTime;
            session = new Session(IdGenerator.create(), appKey,
                    0,
                    sessionStartTime,
                    0, channel
            );
            sendSessionRecord(new SessionRecord(packageName, channel, session),()->{
                if (session != null) {
                    session.setStatus(1);
                }
            });
            // Set after the upload is queued, so the ten-minute idle window counts from this
            // session's creation.
            lastActiveTime = System.currentTimeMillis();
            // DoodleBI.getInstance() must be non-null by now, since the new id is handed to it.
            DoodleBI.getInstance().setCurrSessionID(session.getId());
        }
    }


    //发送session事件的时间 定时器循环一分钟发一次
    private void startUpdateHandler() {
        //如果用户不需要上报 return
        if (!UserExistenceChecker.getInstance().shouldReportUser()) {
            return;
        }
        // Each tick reschedules itself, so one chain runs at a time. lastActiveTime is not
        // refreshed here, so with no other update the chain sends about ten ticks, 60000 ms apart,
        // each checked against <= 600000, and then stops.
        sessionHandler.postDelayed(() -> {
            //上次活跃时间距今未超过十分钟
            if (System.currentTimeMillis() - lastActiveTime <= 10 * 60 * 1000) {
                //发送并更新下一次事件
                DoodleAds.log(DoodleAds.LOG_TAG, "SessionLogger", "startSessionUpdateHandler ");
                // When EventLogger has no instance, the sync event is skipped but the chain still
                // continues.
                if (EventLogger.getInstance() != null) {
                    List<AnalyticsPayload.Event2> analyticsEvents = new ArrayList<>();
                    analyticsEvents.add(new AnalyticsPayload.Event2("bi_session_syn", null));
                    EventLogger.getInstance().logEvent(analyticsEvents);
                }
                startUpdateHandler();
            } else {
                //否则超时 停止循环
                DoodleAds.log(DoodleAds.LOG_TAG, "SessionLogger", "startSessionUpdateHandler TIMEOUT");
                // Clearing the flag lets the next activity start begin a new chain.
                updateRunning = false;
            }
        }, 60000);
    }

    //清空sessionHandler 以及update运行
    private void stopUpdateHandler() {
        DoodleAds.log(DoodleAds.LOG_TAG, "SessionLogger", "stopSessionUpdateHandler ");
        // Clearing the flag lets the next activity start schedule a chain again.
        sessionHandler.removeMessages(0);
        updateRunning = false;
    }
}
