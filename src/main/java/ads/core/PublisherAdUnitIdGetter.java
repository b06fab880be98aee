package ads.core;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;

/**
 * 谷歌广告 AdUnitId 读取
 */
public final class PublisherAdUnitIdGetter implements Function {

    public final AdHost holder;

    public PublisherAdUnitIdGetter(AdHost context) {
        this.holder = context;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        return ((PublisherAdView) ArgUtils.getTyped(args, 0, PublisherAdView.class)).getAdUnitId();

    }
}
