package ads.core;

import android.content.Context;

public final class PostTask implements OnCompleteListener {
    public final AdQualitySdkImpl listener;
    public final boolean isTestMode;
    public final Context context;
    public final boolean autoClose;
    public final String placementId;
    public final boolean verbose;

    public PostTask(final AdQualitySdkImpl listener, final boolean isTestMode, final Context context,
            final boolean autoClose, final String placementId, final boolean verbose) {
        this.listener = listener;
        this.isTestMode = isTestMode;
        this.context = context;
        this.autoClose = autoClose;
        this.placementId = placementId;
        this.verbose = verbose;
    }

    @Override
    public final void onComplete() {
        TaskRunner.execute(new CompletionRunnable(this));
    }
}
