package ads.core;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigLoadTask extends Task3 {
    public final ConfigManager cache;
    public final String key;
    public final ConfigRequest sink;
    public final String tag;
    public final StringCallback policy;

    public ConfigLoadTask(ConfigManager cache, String key, ConfigRequest sink, String tag, StringCallback policy) {
        this.cache = cache;
        this.key = key;
        this.sink = sink;
        this.tag = tag;
        this.policy = policy;
    }

    public static String unpackPayload(String raw) throws JSONException {
        JSONObject body = new JSONObject(raw);
        String data = body.optString(StringFog.decrypt("", ""));
        if (TextUtils.isEmpty(data)) {
            return raw;
        }
        String iv = body.optString(StringFog.decrypt("", ""));
        String tag = body.optString(StringFog.decrypt("", ""));
        byte[] decrypted = AesDecryptor.decrypt(data, ConfigManager.decryptionKey, iv, tag);
        if (decrypted == null) {
            return "";
        }
        try {
            byte[] payload = decrypted;
            // gzip magic bytes
            if (decrypted.length >= 2 && (decrypted[0] & 255) == 31 && (decrypted[1] & 255) == 139) {
                payload = GzipUtil.decompress(decrypted);
            }
            return new String(payload, StringFog.decrypt("", ""));
        } catch (IOException e) {
            AdLogger.logException(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false);
            return "";
        }
    }

    @Override
    public void execute() {
        String k = key;
        ConfigRequest s = sink;
        String tg = tag;
        StringCallback cb = policy;
        AdControl configInit = cache.state.control;
        boolean cfgEnabled;
        synchronized (configInit) {
            cfgEnabled = configInit.available;
        }
        if (!cfgEnabled) {
            enqueue(s, cb);
            return;
        }
        try {
            AdLoadable loader = HttpFetcher.fetch(k);
            if (loader == null || loader.status.code != 200) {
                boolean permanent = loader != null && (loader.status.code == 403 || loader.status.code == 404);
                if (!cache.state.control.isAvailable()) {
                    enqueue(s, cb);
                    return;
                }
                if (permanent && k.contains(StringFog.decrypt("", ""))) {
                    s.primaryEnabled = false;
                    cache.load(s, cb);
                    return;
                }
                if (permanent && k.endsWith(StringFog.decrypt("", ""))) {
                    s.fallbackEnabled = false;
                    cache.load(s, cb);
                    return;
                }
                int logCode = loader != null ? loader.status.code : -1;
                AdLogger.logException(StringFog.decrypt("", ""), StringFog.decrypt("", "") + k + StringFog.decrypt("", "") + logCode, null, false);
                cache.getClass();
                TaskRunner.post(new ConfigResultTask(cb, tg, null));
                return;
            }
            String body = unpackPayload(loader.body);
            if (!Charset.forName(StringFog.decrypt("", "")).newEncoder().canEncode(body)) {
                AdLogger.logException(StringFog.decrypt("", ""), StringFog.decrypt("", "") + k + StringFog.decrypt("", ""), null, false);
                cache.getClass();
                TaskRunner.post(new ConfigResultTask(cb, tg, null));
                return;
            }
            if (TextUtils.isEmpty(body)) {
                AdLogger.logException(StringFog.decrypt("", ""), StringFog.decrypt("", "") + k, null, false);
                cache.getClass();
                TaskRunner.post(new ConfigResultTask(cb, tg, null));
                return;
            }
            AdStorage storageRef = cache.storage;
            storageRef.putValue(tg, body);
            storageRef.putValue(tg + StringFog.decrypt("", ""), Long.toString(Calendar.getInstance().getTimeInMillis()));
            cache.getClass();
            TaskRunner.post(new ConfigResultTask(cb, tg, body));
        } catch (Exception ex) {
            if (!cache.state.control.isAvailable()) {
                enqueue(s, cb);
            } else {
                AdLogger.logException(StringFog.decrypt("", ""), DecryptedTextBuilder.appendDecrypted("", "", new StringBuilder(), k), ex, false);
                cache.getClass();
                TaskRunner.post(new ConfigResultTask(cb, tg, null));
            }
        }
    }

    public void enqueue(ConfigRequest req, StringCallback lock) {
        AdControl holder = cache.state.control;
        ListenerDetachCallback r = new ListenerDetachCallback(this, req, lock);
        synchronized (holder) {
            holder.pendingTasks.add(r);
        }
    }
}
