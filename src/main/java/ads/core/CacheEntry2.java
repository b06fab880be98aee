package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class CacheEntry2 {

    public final String key;

    public final byte[] data;

    public final long timestamp;

    public CacheEntry2(String key, byte[] data, long timestamp) {
        this.key = key;
        this.data = data;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof CacheEntry2)) {
            return false;
        } else {
            CacheEntry2 e = (CacheEntry2) object;
            return key.equals(e.key);
        }
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    @Override
    public final String toString() {
        return StringFog.decrypt("", "") + key + "\'" + StringFog.decrypt("", "") + "1" + StringFog.decrypt("", "") + "2" + StringFog.decrypt("", "") + timestamp + '}';
    }
}
