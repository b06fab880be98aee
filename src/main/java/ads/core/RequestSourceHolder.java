package ads.core;

public final class RequestSourceHolder {
    public final RequestSource provider;

    public RequestSourceHolder(RequestSource provider) {
        this.provider = provider;
    }
}
