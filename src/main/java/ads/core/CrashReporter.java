package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final AdSdkCore reporter;

    public CrashReporter(AdSdkCore sdkCore) {
        this.reporter = sdkCore;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        String tag = StringFog.decrypt("", "");
        String message = StringFog.decrypt("", "");
        String detail = StringFog.decrypt("", "");
        try {
            AdLogger.reportThrowable(tag, message, detail, exception, null, null, false, false, false);
        } catch (Throwable ignored) {
        }
        reporter.onCrash();
        Thread.UncaughtExceptionHandler previousHandler = reporter.previousHandler;
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, exception);
        } else {
            try {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            } catch (SecurityException ignored) {
            }
        }
    }
}
