package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class CampaignUpdateTask extends Task3 {
    public final AdListener2 store;
    public final String key;
    public final SessionManager source;
    public final boolean refresh;

    public CampaignUpdateTask(final AdListener2 store, final String key, final SessionManager source, final boolean refresh) {
        this.store = store;
        this.key = key;
        this.source = source;
        this.refresh = refresh;
    }

    @Override
    public final void execute() {
        final AdStateLogger logger = store.lookup(key);
        if (logger != null) {
            final SessionManager source = this.source;
            final boolean isLoaded = refresh;

            final JsonAdConfig adapterConfig = source.adapterConfig;
            logger.requestId = adapterConfig.name;
            logger.placementName = adapterConfig.version;
            logger.prefix = adapterConfig.sourceUrl;
            logger.adId = source.settings.getIdentifier();
            if (StringFog.decrypt("", "").equals(logger.adId)
                    || StringFog.decrypt("", "").equals(logger.adId)) {
                logger.adId = AdStateLogger.unknownMarker;
            }
            final JsonAdConfig config = source.adapterConfig;
            logger.errorCode = config.trackingId;
            logger.errorMessage = config.networkId;
            logger.networkName = source.resolveKey();
            logger.isLoaded = isLoaded;
        }
    }
}
