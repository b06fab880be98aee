package ads.core;

import java.util.ArrayList;

import org.json.JSONArray;

public final class AdRequestContext {
    public final AdSdkCore session;
    public final JSONArray adSets;
    public final ArrayList adItems;
    public final AdRequestCallback listener;

    public AdRequestContext(AdSdkCore adSdkCore, JSONArray jSONArray, ArrayList arrayList, AdRequestCallback adRequestCallback) {
        this.session = adSdkCore;
        this.adSets = jSONArray;
        this.adItems = arrayList;
        this.listener = adRequestCallback;
    }
}
