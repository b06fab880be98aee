package ads.core;

import com.fyber.inneractive.sdk.external.InneractiveUnitController;

import java.util.ArrayList;

/**
 * 从 InneractiveUnitController 中获取 getSelectedContentController()
 */
public final class ContentControllerGetter implements Function {

    public final InneractiveProvider controllerHolder;

    public ContentControllerGetter(InneractiveProvider provider) {
        this.controllerHolder = provider;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        InneractiveUnitController controller = (InneractiveUnitController) args.get(0);
        return controller.getSelectedContentController();
    }
}
