package ads.core;

import android.util.Log;

import com.ironsource.adqualitysdk.sdk.ISAdQualityLogLevel;
import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.adqualitysdk.sdk.i.u5e6;
import com.ironsource.adqualitysdk.sdk.i.u628;

public final class AdStateLogger {

    public static final String unknownMarker = StringFog.decrypt("", "");

    public String prefix;
    public String placementName;
    public String networkName;
    public String adId;
    public String errorCode;
    public String errorMessage;

    public u5e6 loadState = u5e6.ﾒ;
    public u628 errorType = u628.ﾒ;

    public long loadStartMillis = 0;
    public long loadEndMillis = 0;
    public long failedMillis = 0;
    public String requestId;
    public boolean isLoaded;

    public AdStateLogger(String id) {
        this.requestId = id;
        this.placementName = id;
    }

    // Формирует текст ошибки по её типу. Возвращает null для неизвестных типов.
    public final String formatErrorMessage(u628 err) {
        if (err != null) {
            switch (err.ordinal()) {
                case 1:
                    return String.format(StringFog.decrypt(
                            "",
                            ""
                    ), placementName, adId, networkName);
                case 2:
                    return String.format(StringFog.decrypt(
                            "",
                            ""
                    ), placementName, adId);
                case 3:
                    return StringFog.decrypt(
                            "",
                            ""
                    );
                case 4:
                    return StringFog.decrypt(
                            "",
                            ""
                    );
                case 5:
                    return StringFog.decrypt(
                            "",
                            ""
                    );
                case 6:
                    return StringFog.decrypt(
                            "",
                            ""
                    );
                default:
                    break;
            }
        }
        return null;
    }

    // Запоминает новый статус загрузки рекламы, отмечает время и пишет его в лог
    public final void onStateChanged(u5e6 newState) {
        loadState = newState;

        if (newState != u5e6.ﻏ) {
            errorType = u628.ﾒ;
        }

        switch (newState.ordinal()) {
            case 1:
                loadStartMillis = System.currentTimeMillis();
                return;
            case 2:
                loadEndMillis = System.currentTimeMillis();
                return;
            case 3:
                failedMillis = System.currentTimeMillis();
                break;
            case 4:
            case 5:
                break;
            default:
                return;
        }

        if (placementName.equals(StringFog.decrypt(
                "",
                ""
        ))
        ) {
            return;
        }

        StringBuilder sb = new StringBuilder();

        String logPlacement = StringFogAppenderHolder.appendDecrypted(
                "", "",
                new StringBuilder()
                        .append(StringFog.decrypt(
                                "",
                                ""
                        ))
                        .append(placementName)
        );
        if (prefix != null) {
            logPlacement += prefix + " ";
        }

        logPlacement += StringFog.decrypt(
                "",
                ""
        );
        sb.append(logPlacement + "\n");

        final String logAd;
        if (placementName != null && adId != null) {
            String adId_substituted;
            if (adId.equals(unknownMarker) && loadState != u5e6.ﻐ) {
                adId_substituted = StringFog.decrypt(
                        "",
                        ""
                );
            } else {
                adId_substituted = adId;
            }
            logAd = StringBuilderHelper.appendDecrypted(
                    "", "",
                    new StringBuilder().append(placementName), adId_substituted
            );
        } else {
            logAd = null;
        }

        if (logAd != null) {
            sb.append(logAd + "\n");
        }

        String logError = null;
        if (errorCode != null && errorMessage != null) {
            logError = StringFog.decrypt(
                    "",
                    ""
            ) + errorCode + StringFog.decrypt(
                    "",
                    ""
            ) + errorMessage;
        }

        if (logError != null) {
            sb.append(logError + "\n");
        }

        String state = loadState == u5e6.ﻏ ? StringFog.decrypt(
                "",
                ""
        ) : loadState.name();
        sb.append(StringFog.decrypt(
                "",
                ""
        ) + state + "\n");

        if (loadState == u5e6.ﻛ || loadState == u5e6.ﻐ) {
            String tag = StringFog.decrypt(
                    "",
                    ""
            );
            String text = sb.toString();
            Logger.reportError(tag, tag, text, true);
        } else {
            String errorMsg = formatErrorMessage(errorType);
            if (errorMsg != null) {
                sb.append(StringFog.decrypt(
                        "",
                        ""
                ) + errorMsg);
            }
            String tag = StringFog.decrypt(
                    "",
                    ""
            );
            String text = sb.toString();
            if (Logger.isDebugEnabled()) {
                Log.w(Logger.formatTag(tag), text);
            } else if (Logger.getLogger().shouldPrintLog(ISAdQualityLogLevel.WARNING)) {
                Log.w(Logger.formatTag(tag), text);
            }
        }
    }
}
