/*
 * Loads and shows one Facebook bidding interstitial through a chain of create, bid token, auction,
 * ad load and show. create stores the context, callback and bid info, builds the listener and
 * auction config, and starts a BidTokenTask. When a non-empty token arrives, onBidTokenReady calls
 * load. load runs a local or remote auction whose listener picks the FACEBOOK_BIDDER entry,
 * records its price and passes the bid to initializeWithBid, which rebuilds the InterstitialAd and
 * loads it with the bid payload. The inherited status field (0 idle, 1 loading, 2 loaded, 3
 * failed) links the steps and gates canLoad, isLoaded and show.
 */
package com.doodlemobile.helper.bidding;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DoodleAds;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.biddingkit.auction.Auction;
import com.facebook.biddingkit.auction.AuctionListener;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import v3.AdsBase;
import v3.AdsCallback;
import v3.AdsContext;
import v3.BidInfo;

import x3.AuctionConfig;
import x3.BidTokenTask;
import x3.BidderHelper;
import x3.BiddingAds;

public class InterstitialFacebookBiddingAds extends AdsBase implements BiddingAds {
    public InterstitialAd interstitialAd;
    public InterstitialAdListener adListener;
    public AuctionConfig config;
    /**
     * Entry from the last accepted bid; show passes it to notifyDisplayWinner on the same auction
     * object, so both must come from the same load call.
     */
    public WaterfallEntry winningEntry;
    public Auction auction;
    /**
     * Set by onBidTokenReady and handed to BidderHelper.createBidder on every load.
     */
    public String bidToken;

    /**
     * Releases the current ad, if there is one. initializeWithBid calls it first so only one
     * InterstitialAd is held, and the null reference makes show refuse until a new ad is built.
     */
    public final void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    public void createAdListener()
    {
        // Every InterstitialAd that initializeWithBid creates reuses this one listener, so create
        // must run before any bid is loaded.
        adListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // status 3: load failed
                status = 3;
                DoodleAds.log(DoodleAds.TAG, "InterstitialFacebookBiddingAds", "result LoadFbAd" + index + " failed! error_code=" + adError.getErrorCode() + " " + adError.getErrorMessage());

                if (callback != null) {
                    com.doodlemobile.helper.bidding.InterstitialFacebookBiddingAds.this.callback.onInterstitialFailed(AdsType.FacebookBidder, adError.getErrorCode(), index);
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                DoodleAds.log(DoodleAds.TAG, "InterstitialFacebookBiddingAds", "onInterstitialDismissed facebook" + index);

                // Returning to 0 lets canLoad accept the next auction once the ad has been closed.
                status = 0;

                if (callback != null) {
                    callback.onInterstitialClosed();

                    callback.onAdDismissed();
                }

                onClosed();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (callback != null) {
                    callback.onInterstitialDisplayed();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                DoodleAds.log(DoodleAds.TAG, "InterstitialFacebookBiddingAds", "onInterstitialLoaded facebook" + index);

                onLoaded();

                if (callback != null) {
                    callback.onInterstitialReady(index);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (callback != null) {
                    // Revenue is reported only when bid info exists; the stored auction price is
                    // divided by 1000, so 1.2 is reported as 0.0012.
                    if (bidInfo != null)
                    callback.onImpression(AdsType.FacebookBidder, bidInfo.price / 1000f, bidInfo.encryptedCpm, bidInfo.currency, bidInfo.position);
                }
            }
        };
    }

    /**
     * Called from the auction listener with the accepted bid. It drops any earlier ad, marks the
     * slot as loading and requests the ad for the bid's placement with its payload, so the result
     * comes back through adListener.
     */
    public void initializeWithBid(final Bid bid) {

        DoodleAds.log(DoodleAds.TAG, "InterstitialFacebookBiddingAds", "initializeFBAdsWithBid");

        destroyAd();

        // status 1: loading
        status = 1;

        interstitialAd = new InterstitialAd(adsContext.getContext(), bid.getPlacementId());


        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd
                .buildLoadAdConfig()
                .withAdListener(adListener)
                .withBid(bid.getPayload())
                .build();

        interstitialAd.loadAd(loadAdConfig);
    }

    @Override
    public void create(BidInfo bidInfo, int index, AdsContext context, AdsCallback adsCallback) {
        callback = adsCallback;
        adsContext = context;

        this.bidInfo = bidInfo;
        this.index = index;

        status = 0;

        DoodleAds.log(DoodleAds.TAG, "InterstitialFacebookBiddingAds", "create");

        createAdListener();

        // Auction settings come from the context's interstitial configs; loading waits for the
        // token task to report back through onBidTokenReady.
        config = BidderHelper.buildAuctionConfig(context.getInterstitialConfigs());
        BidTokenTask task = new BidTokenTask(context.getContext(), this);
        task.execute(false, true);
    }

    @Override
    public void onBidTokenReady(String bidder, String bidToken) {
        this.bidToken = bidToken;

        DoodleAds.log(DoodleAds.TAG, "InterstitialFacebookBiddingAds", "onBidTokenReady: " + bidToken);
        // A null or empty token starts no auction and leaves the status unchanged.
        if (this.bidToken != null && !this.bidToken.equals("")) {
            load();
        }
    }

    @Override
    public void destroy() {
        // Inherited cleanup runs first, then the SDK ad is released.
        super.destroy();

        destroyAd();
    }

    @Override
    public boolean canLoad() {
        // Idle or failed slots may start a new auction; loading and loaded slots are skipped
        // unless DoodleAds.forceLoad is set.
        return status == 0 || status == 3;
    }

    @Override
    public boolean isLoaded() {

        // status 2: loaded
        return status == 2;
    }

    @Override
    public void load() {
        if (DoodleAds.forceLoad || canLoad()) {
            // Without bidInfo no auction runs, because the bidder is built from it.
            if (bidInfo != null) {

                // The price is reset so a value from an earlier auction does not survive a failed
                // one.
                bidInfo.price = 0;

                status = 1;

                DoodleAds.log(DoodleAds.TAG, "InterstitialFacebookBiddingAds", "FBBidding: runAuction: " + status);

                auction = new Auction.Builder()
                        .addBidder(BidderHelper.createBidder(bidInfo, bidToken, FacebookAdBidFormat.INTERSTITIAL))
                        .build();

                AuctionListener auctionListener = new AuctionListener() {
                    @Override
                    public void onAuctionCompleted(Waterfall waterfall) {
                        try {

                            DoodleAds.log(DoodleAds.TAG, "InterstitialFacebookBiddingAds", " auctionDidCompleteWithWaterfall:" + auction + " waterfall:" + waterfall);

                            if (waterfall == null) {
                                status = 3;
                                return;
                            }

                            boolean hasResult = false;
                            // Only the first FACEBOOK_BIDDER entry whose bid clears the floor is
                            // used; other entries are only logged.
                            for (WaterfallEntry entry : waterfall.entries()) {
                                String entryName = entry.getEntryName();

                                DoodleAds.log(DoodleAds.TAG, "InterstitialFacebookBiddingAds", " bidding result item:" + entryName);

                                Bid bid = entry.getBid();
                                if (bid != null && "FACEBOOK_BIDDER".equals(entryName)) {

                                    winningEntry = entry;

                                    // The raw bid price is divided by 100, so 120 becomes 1.2.
                                    float facebookPrice = (float) bid.getPrice() / 100f;

                                    DoodleAds.log(DoodleAds.TAG, "InterstitialFacebookBiddingAds", " bidding result facebook price:" + bid.getPrice());

                                    // The floor is the negated minPrice: with minPrice -0.5 the
                                    // price must exceed 0.5, so 1.2 is accepted and 0.4 is
                                    // rejected.
                                    if (facebookPrice > bidInfo.minPrice * -1) {
                                        bidInfo.price = facebookPrice;
                                        bidInfo.encryptedCpm = bid.getEncryptedCpm();
                                        bidInfo.currency = bid.getCurrency();
                                        initializeWithBid(bid);

                                        hasResult = true;
                                        break;
                                    }
                                }
                            }

                            // With no qualifying entry the slot is marked failed, so canLoad
                            // permits a retry.
                            if (!hasResult) {
                                status = 3;
                            }

                        } catch (final Exception e) {
                            // Any exception while handling the result also marks the load as
                            // failed.
                            status = 3;
                            e.printStackTrace();
                        }
                    }
                };

                // A null or empty remote URL runs the auction locally; otherwise the same config
                // and listener are sent to the remote endpoint.
                if (BidderHelper.remoteAuctionUrl == null || BidderHelper.remoteAuctionUrl.equals(""))
                    auction.startAuction(config, auctionListener);
                else
                    auction.startRemoteAuction(BidderHelper.remoteAuctionUrl, config, auctionListener);
            }
        }
    }

    @Override
    public boolean show() {
        // Showing needs both status 2 and the SDK's own loaded flag.
        if (interstitialAd != null && status == 2 && interstitialAd.isAdLoaded()) {

            try {

                if (interstitialAd.isAdInvalidated()) {
                    DoodleAds.log(DoodleAds.TAG, "InterstitialFacebookBiddingAds", "show interstitial failed invalidated, facebook" + index);

                    // An invalidated ad is dropped by resetting to idle and starting a fresh
                    // auction, and the caller gets false.
                    status = 0;
                    load();

                    return false;
                }

                // The winner is reported before show, using the auction that produced the entry.
                auction.notifyDisplayWinner(winningEntry);
                interstitialAd.show();
                if (callback != null) {
                    callback.onShowStart(AdsType.FacebookBidder);
                    callback.onAdShown(AdsType.FacebookBidder, bidInfo.price / 1000f, bidInfo.encryptedCpm, bidInfo.currency, bidInfo.position);
                }
            } catch (IllegalStateException e) {
                DoodleAds.log(DoodleAds.TAG, "InterstitialFacebookBiddingAds", "facebook" + index + " show error on show()");
            }
            // onShowAttempted and the true result follow whenever the guard passed, even if show
            // threw IllegalStateException.
            if (callback != null) {
                callback.onShowAttempted();
            }
            DoodleAds.log(DoodleAds.TAG, "InterstitialFacebookBiddingAds", "show interstitial success facebook" + index);
            return true;
        }

        return false;

    }
}
