package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;

public final class ByteArrayHolder2 {
    public final byte[] data;

    public ByteArrayHolder2(byte[] data) {
        this.data = data;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ByteArrayHolder2)) {
            return false;
        } else {
            ByteArrayHolder2 byteArrayHolder = (ByteArrayHolder2) other;
            return Arrays.equals(this.data, byteArrayHolder.data);
        }
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.data);
    }

    @Override
    public final String toString() {
        return StringFog.decrypt("", "")
                + Arrays.toString(this.data) + "}";
    }
}
