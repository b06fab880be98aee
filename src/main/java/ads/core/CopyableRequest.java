package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public class CopyableRequest extends BaseRequest {
    public CopyableRequest(String url, String headersValue) {
        super(url, StringFog.decrypt("", ""), headersValue, StringFog.decrypt("", ""));
    }

    public CopyableRequest copyWith(String headersValue) {
        CopyableRequest at = new CopyableRequest(this.url, headersValue);
        at.tag = this.tag;
        at.extras = this.extras;
        return at;
    }
}
