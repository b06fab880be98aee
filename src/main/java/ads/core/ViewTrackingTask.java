package ads.core;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ViewTrackingTask extends Task3 {
    public final AdEventListener owner;
    public final ArrayList views;

    public ViewTrackingTask(AdEventListener adEventListener, ArrayList arrayList) {
        super();
        this.owner = adEventListener;
        this.views = arrayList;
    }

    @Override
    public final void execute() {
        ArrayList arrayListC = ActivityUtils.findStale(this.owner.tracker.views, this.views);
        for (Object obj : this.views) {
            View view2 = (View) obj;
            ArrayList arrayList = this.owner.tracker.views;
            int size = arrayList.size();
            int i2 = 0;
            while (true) {
                if (i2 < size) {
                    Object obj2 = arrayList.get(i2);
                    i2++;
                    if (((WeakReference) obj2).get() == view2) {
                        break;
                    }
                } else {
                    this.owner.tracker.views.add(new WeakReference(view2));
                    TaskRunner.enqueue(new TrackViewTask(this, view2));
                    break;
                }
            }
        }
        for (int i = 0; i < arrayListC.size(); i++) {
            View view3 = (View) arrayListC.get(i);
            TaskRunner.enqueue(new ViewAttachTask(this, view3));
        }
    }
}
