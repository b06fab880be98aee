package ads.core;

import com.fyber.inneractive.sdk.external.InneractiveContentController;
import com.fyber.inneractive.sdk.external.VideoContentListener;

import java.util.ArrayList;

public final class VideoContentListenerBinder implements Function {
    public final InneractiveProvider target;

    public VideoContentListenerBinder(InneractiveProvider inneractiveProvider) {
        this.target = inneractiveProvider;
    }

    @Override
    public final Object invoke(ArrayList arguments, ScriptContext context) {
        InneractiveContentController controller = (InneractiveContentController) arguments.get(0);
        VideoContentListener listener = (VideoContentListener) arguments.get(1);
        controller.setEventsListener(listener);
        return null;
    }
}
