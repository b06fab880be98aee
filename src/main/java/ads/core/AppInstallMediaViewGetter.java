package ads.core;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;

public final class AppInstallMediaViewGetter implements Function {
    public final AdHost provider;

    public AppInstallMediaViewGetter(AdHost provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        return ((NativeAppInstallAdView) ArgumentChecks.castAt(args, 0, NativeAppInstallAdView.class)).getMediaView();
    }
}
