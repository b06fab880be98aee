package ads.core;

import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotificationsInterface;

import java.util.ArrayList;

public final class EventListenerSetter implements ScriptFunction {
    public final AdObjectHolder eventHost;

    public EventListenerSetter(AdObjectHolder adObjectHolder) {
        this.eventHost = adObjectHolder;
    }

    @Override
    public final Object apply(ArrayList args, ScriptContext scriptContext) {
        EventListenerNotificationsInterface notifications = (EventListenerNotificationsInterface) args.get(0);
        EventListener eventListener = (EventListener) args.get(1);
        this.eventHost.getClass();
        notifications.setEventListener(eventListener);
        return null;
    }
}
