/*
 * Loads and shows one Facebook bidding rewarded video by the same route as the interstitial.
 * create starts a BidTokenTask, onBidTokenReady calls load, and the auction listener accepts the
 * FACEBOOK_BIDDER entry above the floor. initializeWithBid then builds a RewardedVideoAd and loads
 * it with the bid payload. Its own loadState field is what show checks, while canLoad comes from
 * RewardedAdsBase. Results go to two receivers: the RewardedCallback in callback, and the
 * AdsContext kept in videoListener, which gets ready, show-start, skipped and closed events.
 */
package com.doodlemobile.helper.bidding;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.RewardedCallback;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.biddingkit.auction.Auction;
import com.facebook.biddingkit.auction.AuctionListener;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import v3.AdsContext;
import v3.BidInfo;
import v3.RewardedAdsBase;

import x3.AuctionConfig;
import x3.BidTokenTask;
import x3.BidderHelper;
import x3.BiddingAds;

public class VideoFacebookBiddingAds extends RewardedAdsBase implements BiddingAds {
    public RewardedVideoAd rewardedAd;
    public RewardedVideoAdListener adListener;
    public AuctionConfig config;
    public WaterfallEntry winningEntry;
    public Auction auction;
    /**
     * True means no completion has been seen since the last show; onRewardedVideoClosed uses it to
     * choose skipped over closed.
     */
    public boolean rewardGranted = true;
    /**
     * Holds the AdsContext passed to create; it supplies the context for new ads and receives
     * video events.
     */
    public AdsContext videoListener;
    public String bidToken;

    // 0 not ready, 1 loading, 2 loaded, 3 failed
    public int loadState = 0;

    /**
     * Releases the current rewarded ad; both initializeWithBid and destroy go through it, so at
     * most one ad object is held.
     */
    public final void destroyAd() {

        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    public void createAdListener()
    {
        // One listener is shared by every ad that initializeWithBid creates, so create must build
        // it before load.
        adListener = new RewardedVideoAdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
                DoodleAds.log(DoodleAds.TAG, "VideoFacebookBiddingAds", "" + index + " onLoggingImpression");
                if (callback != null) {
                    if (bidInfo != null) {
                        callback.onImpression(AdsType.FacebookBidder, bidInfo.price / 1000f, bidInfo.encryptedCpm, bidInfo.currency, bidInfo.position);
                    }
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                DoodleAds.log(DoodleAds.TAG, "VideoFacebookBiddingAds", "" + index + " onRewardedVideoCompleted");
                // Clearing the flag marks this show as watched to the end, so the later close
                // reports closed rather than skipped.
                rewardGranted = false;

                if (callback != null)
                {
                    callback.onRewarded();
                }
            }

            @Override
            public void onError(final Ad ad, final AdError error) {
                // Rewarded video failed to load
                DoodleAds.log(DoodleAds.TAG, "VideoFacebookBiddingAds", "" + index + " onError：");
                loadState = 3;
                if (error != null) {
                    DoodleAds.log(DoodleAds.TAG, "VideoFacebookBiddingAds", "" + index + " onError：code=" + error.getErrorCode() + "  msg=" + error.getErrorMessage());
                }

                // The failure is forwarded only when an AdError is present; loadState becomes 3 in
                // either case.
                if (error != null) {
                    onLoadFailed(AdsType.FacebookBidder, error.getErrorCode());
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                DoodleAds.log(DoodleAds.TAG, "VideoFacebookBiddingAds", "" + index + " onAdLoaded");
                // Readiness is reported only to the AdsContext; the RewardedCallback is not told
                // here.
                loadState = 2;
                if (videoListener != null) {
                    videoListener.onVideoAdsReady(AdsType.FacebookBidder);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                DoodleAds.log(DoodleAds.TAG, "VideoFacebookBiddingAds", "" + index + " onAdClicked");
            }

            @Override
            public void onRewardedVideoClosed() {
                DoodleAds.log(DoodleAds.TAG, "VideoFacebookBiddingAds", "" + index + " onRewardedVideoClosed");
                // Resetting the state makes show refuse this ad until a new one has loaded.
                loadState = 0;
                if (videoListener != null) {
                    // Skip and close events are reported with AdsType.Facebook, while the other
                    // events use FacebookBidder.
                    if (rewardGranted) {
                        videoListener.onVideoAdsSkipped(AdsType.Facebook);
                    } else {
                        videoListener.onVideoAdsClosed(AdsType.Facebook);
                    }
                }

                if (callback != null)
                {
                    callback.onVideoClosed();
                }

                onClosed();

            }
        };
    }

    public void initializeWithBid(final com.facebook.biddingkit.gen.Bid bid)
    {

        DoodleAds.log(DoodleAds.TAG, "VideoFacebookBiddingAds", "initializeFBAdsWithBid");
        destroyAd();

        loadState = 1;

        // Unlike the interstitial, the context comes from videoListener, so create must have run
        // first.
        rewardedAd = new RewardedVideoAd(videoListener.getContext(), bid.getPlacementId());


        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = rewardedAd
                .buildLoadAdConfig()
                .withAdListener(adListener)
                .withBid(bid.getPayload())
                .build();

        rewardedAd.loadAd(loadAdConfig);
    }

    @Override
    public void onBidTokenReady(String bidder, String bidToken) {
        this.bidToken = bidToken;

        // A missing or empty token starts no auction.
        if (this.bidToken != null && !this.bidToken.equals("")) {
            load();
        }
    }

    @Override
    public void destroy() {
        // Only the SDK ad is released here; no base-class cleanup is called.
        destroyAd();
    }

    @Override
    public void create(BidInfo bidInfo, int index, RewardedCallback adsCallback, AdsContext context) {
        callback = adsCallback;
        videoListener = context;
        this.bidInfo = bidInfo;
        this.index = index;

        loadState = 0;

        DoodleAds.log(DoodleAds.TAG, "VideoFacebookBiddingAds", "create ");

        createAdListener();

        // Auction settings come from the video ad configs; loading waits for the bid token.
        config = BidderHelper.buildAuctionConfig(context.getVideoAdsConfigs());
        BidTokenTask task = new BidTokenTask(context.getContext(), this);
        task.execute(false, true);
    }

    @Override
    public boolean isLoaded() {
        // Readiness is read from the SDK ad rather than loadState. An invalidated ad counts as not
        // loaded, and any exception reads as false.
        try {
            if (rewardedAd == null) {
                return false;
            }
            return rewardedAd.isAdLoaded() && !rewardedAd.isAdInvalidated();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void load() {
        // canLoad is inherited and DoodleAds.forceLoad bypasses it; nothing runs without bidInfo.
        if (DoodleAds.forceLoad || canLoad()) {
            if (bidInfo != null) {

                bidInfo.price = 0;

                // loadState stays 0 while the auction runs and becomes 1 only once
                // initializeWithBid starts loading the winning bid.
                loadState = 0;

                DoodleAds.log(DoodleAds.TAG, "VideoFacebookBiddingAds", " runAuction: " + loadState);

                auction = new Auction.Builder()
                        .addBidder(BidderHelper.createBidder(bidInfo, bidToken, FacebookAdBidFormat.REWARDED_VIDEO))
                        .build();

                AuctionListener auctionListener = new AuctionListener() {
                    @Override
                    public void onAuctionCompleted(Waterfall waterfall) {
                        // Exceptions thrown while reading the waterfall are caught here and leave
                        // loadState as it was.
                        try {

                            DoodleAds.log(DoodleAds.TAG, "VideoFacebookBiddingAds", "auctionDidCompleteWithWaterfall");

                            if (waterfall == null) {
                                loadState = 3;
                                return;
                            }

                            boolean hasResult = false;
                            // The first FACEBOOK_BIDDER entry with a bid above the floor wins and
                            // ends the scan.
                            for (WaterfallEntry entry : waterfall.entries()) {
                                String entryName = entry.getEntryName();

                                DoodleAds.log(DoodleAds.TAG, "VideoFacebookBiddingAds", " bidding result item:" + entryName);

                                Bid bid = entry.getBid();
                                if (bid != null && "FACEBOOK_BIDDER".equals(entryName)) {

                                    winningEntry = entry;

                                    // The raw price is divided by 100, so 250 becomes 2.5; with
                                    // minPrice -1 the check below needs more than 1, so 2.5
                                    // passes.
                                    float facebookPrice = (float) bid.getPrice() / 100f;

                                    DoodleAds.log(DoodleAds.TAG, "VideoFacebookBiddingAds", " bidding result facebook price:" + bid.getPrice());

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

                            // With no acceptable entry the load is marked failed.
                            if (!hasResult) {
                                loadState = 3;
                            }

                        } catch (final Exception e) {
                        }
                    }
                };

                // A null or empty remote URL means a local auction; otherwise the remote endpoint
                // is used with the same config and listener.
                if (BidderHelper.remoteAuctionUrl == null || BidderHelper.remoteAuctionUrl.equals(""))
                    auction.startAuction(config, auctionListener);
                else
                    auction.startRemoteAuction(BidderHelper.remoteAuctionUrl, config, auctionListener);
            }
        }
    }

    @Override
    public boolean show() {
        // Showing requires loadState 2 and the SDK's own loaded flag.
        if (rewardedAd != null && loadState == 2 && rewardedAd.isAdLoaded()) {

            try {

                if (rewardedAd.isAdInvalidated()) {
                    DoodleAds.log(DoodleAds.TAG, "VideoFacebookBiddingAds", "show interstitial failed invalidated, facebook" + index);

                    // An invalidated ad triggers load, which restarts the auction only if canLoad
                    // or forceLoad allows it, and the caller gets false.
                    load();

                    return false;
                }

                auction.notifyDisplayWinner(winningEntry);

                if (videoListener != null) {
                    videoListener.onVideoShowStart(AdsType.FacebookBidder);
                }
                // The flag is set before each show, so a close without onRewardedVideoCompleted
                // reports a skip.
                rewardGranted = true;
                rewardedAd.show();
                if (callback != null) {
                    callback.onShowStart(AdsType.FacebookBidder);
                    callback.onAdShown(AdsType.FacebookBidder, bidInfo.price / 1000f, bidInfo.encryptedCpm, bidInfo.currency, bidInfo.position);
                }
            } catch (IllegalStateException e) {
                DoodleAds.log(DoodleAds.TAG, "VideoFacebookBiddingAds", "facebook" + index + " show error on show()");
            }


            // True is returned whenever the guard passed, including when show threw
            // IllegalStateException.
            DoodleAds.log(DoodleAds.TAG, "VideoFacebookBiddingAds", "show interstitial success facebook" + index);
            return true;
        }

        return false;

    }
}
