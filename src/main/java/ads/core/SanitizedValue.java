package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class SanitizedValue extends BaseValue {
    public SanitizedValue(String str) {
        super(KeyDecoder.decode(str));
    }

    @Override
    public final String toString() {
        return StringFogAppender.appendDecrypted("ww==\n", "4fxa6Cev/ic=\n", new StringBuilder().append(StringFog.decrypt("", "")).append(super.toString().replace(StringFog.decrypt("", ""), StringFog.decrypt("", "")).replace(StringFog.decrypt("", ""), StringFog.decrypt("", ""))));
    }
}
