package ads.core;

import android.view.ViewGroup;

public final class AddViewTask extends Task3 {
    public final ViewGroup container;
    public final OverlayView view;
    public final OverlayCallback listener;

    public AddViewTask(ViewGroup viewGroup, OverlayView overlayView, OverlayCallback overlayCallback) {
        super();
        this.container = viewGroup;
        this.view = overlayView;
        this.listener = overlayCallback;
    }

    @Override
    public final void execute() {
        this.container.addView(this.view, new ViewGroup.LayoutParams(-1, -1));
        this.container.removeOnLayoutChangeListener(this.listener);
        this.container.addOnLayoutChangeListener(this.listener);
    }
}
