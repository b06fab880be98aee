package ads.core;

import android.view.View;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ClickListenerWrapper extends ValueHolder implements View.OnClickListener {
    public static final String TAG = StringFog.decrypt("", "");
    public final ClickHandler handler;

    public ClickListenerWrapper(View.OnClickListener onClickListener, ClickHandler clickHandler) {
        super(onClickListener);
        this.handler = clickHandler;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.handler.handle(this, view);
        } catch (Throwable e) {
            AdLogger.logException(TAG, StringFog.decrypt("", ""), e, false);
        }
        Object obj = this.value;
        if (obj != null) {
            ((View.OnClickListener) obj).onClick(view);
        }
    }
}
