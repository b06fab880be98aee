package ads.core;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class AdListenerWrapper extends AdListener implements ListenerMarker {
    public final AdHost tracker;
    public final AdListener listener;
    public final ScriptContext placement;

    public AdListenerWrapper(AdHost adHost, AdListener adListener, ScriptContext scriptContext) {
        this.tracker = adHost;
        this.listener = adListener;
        this.placement = scriptContext;
    }

    @Override
    public void onAdClosed() {
        this.tracker.track(this, this.placement, StringFog.decrypt("", ""));
        if (this.listener == null) return;
        this.listener.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        this.tracker.track(this, this.placement, StringFog.decrypt("", ""), loadAdError);
        if (this.listener == null) return;
        this.listener.onAdFailedToLoad(loadAdError);
    }

    @Override
    public void onAdImpression() {
        this.tracker.track(this, this.placement, StringFog.decrypt("", ""));
        if (this.listener == null) return;
        this.listener.onAdImpression();
    }

    @Override
    public void onAdLoaded() {
        this.tracker.track(this, this.placement, StringFog.decrypt("", ""));
        if (this.listener == null) return;
        this.listener.onAdLoaded();
    }

    @Override
    public void onAdOpened() {
        this.tracker.track(this, this.placement, StringFog.decrypt("", ""));
        if (this.listener == null) return;
        this.listener.onAdOpened();
    }

    @Override
    public void onAdSwipeGestureClicked() {
        this.tracker.track(this, this.placement, StringFog.decrypt("", ""));
        if (this.listener == null) return;
        this.listener.onAdSwipeGestureClicked();
    }

    @Override
    public Object getListener() {
        return this.listener;
    }
}
