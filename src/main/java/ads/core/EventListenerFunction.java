package ads.core;

import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;

import java.util.ArrayList;

public final class EventListenerFunction implements Function {
    public final AdObjectHolder holder;

    public EventListenerFunction(AdObjectHolder adObjectHolder) {
        this.holder = adObjectHolder;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdObjectHolder adObjectHolder = this.holder;
        RewardedAdEventListenerNotifications notifications = (RewardedAdEventListenerNotifications) arrayList.get(0);
        EventListener listener = (EventListener) arrayList.get(1);
        adObjectHolder.getClass();
        notifications.setEventListener(listener);
        return null;
    }
}
