package ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.adqualitysdk.sdk.i.u725;

public final class AdStorage {

    public static Handler workerHandler;

    public final StorageBackend storage;

    public AdStorage(Context context, String prefs, String cryptoKey) {
        this.storage = new StorageBackend(context, prefs, cryptoKey);
    }

    public static Handler getWorkerHandler() {
        synchronized (AdStorage.class) {
            if (workerHandler == null) {
                HandlerThread thread = new HandlerThread(StringFog.decrypt("", ""));
                thread.start();
                workerHandler = new Handler(thread.getLooper());
            }
            return workerHandler;
        }
    }

    public final void removeEntry(String key) {
        StorageBackend storage = this.storage;
        try {
            KeyValueStore store = storage.store;
            synchronized (store) {
                store.db.delete(KeyValueStore.TABLE_NAME, StringFog.decrypt("", ""), new String[]{key});
            }
        } catch (Throwable e) {
        }
    }

    // Missing or empty values are returned as stored; a value that cannot be decrypted reads as "".
    public final String getValue(String key) {
        StorageBackend storage = this.storage;
        String stored;
        try {
            stored = storage.store.get(key);
            if (stored == null || TextUtils.isEmpty(stored)) {
                return stored;
            }
        } catch (Throwable e) {
            return null;
        }
        try {
            return storage.cipher.decrypt(stored);
        } catch (u725 e) {
            return "";
        } catch (Throwable e) {
            return null;
        }
    }

    public final void putValue(String key, String value) {
        StorageBackend storage = this.storage;
        try {
            String encrypted = storage.cipher.encrypt(value);
            storage.store.put(key, encrypted);
        } catch (Throwable e) {
        }
    }
}
