package ads.core;

public final class DefaultJsonHolder extends JsonHolder {
    public DefaultJsonHolder(AdRequestBuilder adRequestBuilder) {
        this.callback = adRequestBuilder;
    }
}
