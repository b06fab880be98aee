package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;

public final class ByteArrayPair {
    public final byte[] first;
    public final byte[] second;

    public ByteArrayPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ByteArrayPair)) {
            return false;
        }
        ByteArrayPair other = (ByteArrayPair) obj;
        return Arrays.equals(this.first, other.first) && Arrays.equals(this.second, other.second);
    }

    @Override
    public final int hashCode() {
        return (Arrays.hashCode(this.first) * 31) + Arrays.hashCode(this.second);
    }

    @Override
    public final String toString() {
        return StringFog.decrypt("", "") + Arrays.toString(this.first) + StringFog.decrypt("", "") + Arrays.toString(this.second) + "}";
    }
}
