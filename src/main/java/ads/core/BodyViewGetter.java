package ads.core;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;

public final class BodyViewGetter implements Function {

    public final AdHost source;

    public BodyViewGetter(AdHost source) {
        this.source = source;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext scriptContext) {
        return ((NativeAppInstallAdView) ArgumentChecks.castAt(list, 0, NativeAppInstallAdView.class)).getBodyView();
    }
}
