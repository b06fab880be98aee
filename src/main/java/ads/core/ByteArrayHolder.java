package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import j$.util.concurrent.ConcurrentHashMap;

public final class ByteArrayHolder {

    public final ConcurrentHashMap entries = new ConcurrentHashMap<>();

    public final byte[] getCopyOfBytes() {
        ByteEntry entry = (ByteEntry) entries.get(1);
        if (entry == null) {
            throw new IllegalArgumentException(StringFog.decrypt("", "") + "1");
        }
        byte[] bytes = entry.getBytes();
        byte[] copy = new byte[bytes.length];
        System.arraycopy(bytes, 0, copy, 0, bytes.length);
        return copy;
    }
}
