package ads.core;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class SessionManager {
    public final Context appContext;
    public final EventReporter sessionState;
    public final JsonAdConfig adapterConfig;
    public final TrackerProvider trackerProvider;
    public final BaseBridge settings;
    public AdConfig4 currentSession;
    public final ArrayList sessions;

    public SessionManager(Context context,
                          JsonAdConfig adapterConfig,
                          EventReporter sessionState,
                          TrackerProvider trackerProvider,
                          BaseBridge settings) {
        this.adapterConfig = adapterConfig;
        this.sessionState = sessionState;
        this.trackerProvider = trackerProvider;
        this.settings = settings;
        this.appContext = context.getApplicationContext();
        this.sessions = new ArrayList();
    }

    public final void releaseSessions() {
        for (Object sessionObject : sessions) {
            BridgeCallContext session = (BridgeCallContext) sessionObject;
            KeyBuilder builder1 = session.keyBuilder;
            TaskRunner.submit(new CacheClearTask(builder1));
            KeyBuilder builder2 = session.keyBuilder;
            TaskRunner.submit(new ClearTrackersTask(builder2));
            KeyBuilder builder3 = session.keyBuilder;
            TaskRunner.submit(new ClearCacheTask(builder3));
            if (session.registration != null) {
                AdPool adPool = AdPool.getInstance();
                Registration reg = session.registration;
                synchronized (adPool) {
                    adPool.pool.remove(reg);
                }
                session.registration = null;
            }
            if (session.lifecycleTracker != null) {
                session.lifecycleTracker.dispose();
                session.lifecycleTracker = null;
            }
            session.hostActivity = null;
        }

        TaskRunner.submit(new ClearFailuresTask(this));
    }

    public final synchronized boolean isReady() {
        return settings.isSecondaryBridge();
    }

    public final String resolveKey() {
        String platform = settings.getPlatform();
        if (!(TextUtils.isEmpty(platform) ||
                StringFog.decrypt("", "").equals(platform) ||
                (StringFog.decrypt("", "").equals(platform)))) {
            JsonAdConfig config = this.adapterConfig;
            String platform1 = settings.getPlatform();
            if (config.sessionId == null) {
                JSONObject root = config.json.optJSONObject(JsonAdConfig.KEY_CONFIG);
                LinkedHashMap sessionKeys;
                if (root != null) {
                    LinkedHashMap entryMap = new LinkedHashMap();
                    Iterator keysIterator = root.keys();
                    while (keysIterator.hasNext()) {
                        String entryKey = (String) keysIterator.next();
                        entryMap.put(entryKey, root.optString(entryKey, null));
                    }
                    sessionKeys = entryMap;
                } else {
                    sessionKeys = null;
                }

                if (sessionKeys != null) {
                    ArrayList sessionList = new ArrayList(sessionKeys.keySet());
                    Collections.sort(sessionList, new KeyComparator());

                    String newSessionId = null;
                    ArrayList sortedList = sessionList;
                    for (Object value : sortedList) {
                        String key = (String) value;
                        String platformCopy = platform1;
                        if (VersionUtils.compare(platformCopy, key) >= 0) {
                            newSessionId = (String) sessionKeys.get(key);
                        }
                    }

                    config.sessionId = newSessionId;
                }
            }
            return config.sessionId;
        }
        return null;
    }

    public final synchronized ArrayList getSessionsCopy() {
        ArrayList sessionList = sessions;
        return sessionList != null ? new ArrayList(sessionList) : new ArrayList();
    }

    public final ConfigChain buildChain(ConfigEntry entry) {
        return entry != null ? new ConfigChain(entry, this.buildChain((ConfigEntry) adapterConfig.getEntries().get(entry.key))) :
                null;
    }

    public synchronized final void reloadSessions() {
        if (this.settings.isSecondaryBridge()) {
            ArrayList sessionList = this.getSessionsCopy();
            Iterator iterator = sessionList.iterator();
            while (iterator.hasNext()) {
                BridgeCallContext session = (BridgeCallContext) iterator.next();
                String sessionKey = session.entry.info.key;
                this.adapterConfig.buildRoot().stateStore.put(sessionKey, session);
            }
        }
    }
}
