package ads.core;

import java.util.List;

public final class ReportTask5 extends AbstractTask {
    public final BridgeCallContext context;
    public final String name;
    public final List data;

    public ReportTask5(BridgeCallContext context, String name, List data) {
        super();
        this.context = context;
        this.name = name;
        this.data = data;
    }

    @Override
    public final void perform() {
        BridgeCallContext.dispatch(this.context, name, false, false, data);
    }
}
