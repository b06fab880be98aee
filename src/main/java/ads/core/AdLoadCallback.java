package ads.core;

public interface AdLoadCallback {
    void onFailed(AdLoadable adLoadable);
    void onLoaded(AdLoadable adLoadable, String s);
}
