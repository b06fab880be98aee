/*
 * Loads and shows a Facebook bidding banner for one ad slot. create builds and hides the view,
 * then starts a BidTokenTask. The token it returns reaches onBidTokenReady, which calls
 * runAuction; a winning bid above the floor goes to loadAdWithBid, which loads on the main thread.
 * The AdListener reports the load result to the callback, and setVisible shows the banner. The
 * shared integer state coordinates these steps: 1 means a request is in flight, 2 loaded, 3 failed
 * and 4 shown.
 */
package com.doodlemobile.helper.bidding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.doodlemobile.helper.DoodleAds;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.biddingkit.auction.Auction;
import com.facebook.biddingkit.auction.AuctionListener;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import v3.AdParams;
import v3.AdsCallback;
import v3.AdsHost;
import v3.BannerAdapter;
import v3.BaseAds;

import x3.AuctionConfig;
import x3.BidTokenTask;
import x3.BidderHelper;
import x3.BiddingAds;

import y3.Ids;
import y3.Layouts;

public class BannerFacebookBiddingAds extends BaseAds implements BiddingAds
{
    /**
     * Rebuilt on every runAuction call, so it only refers to the latest auction.
     */
    public Auction auction;
    public WaterfallEntry winningEntry;
    public AdParams adParams;
    public String bidToken;
    /**
     * Built once in create from the host's banner configs and passed to every auction start.
     */
    public AuctionConfig admobConfig;
    public boolean visible;
    public AdView adView;
    /**
     * Bound to the main looper so the ad load posted by loadAdWithBid runs on the UI thread.
     */
    public Handler handler;
    public AdListener adListener;
    /**
     * Stays null until create runs; while it is null, loadAdWithBid does nothing.
     */
    public AdsHost host;
    
    public BannerFacebookBiddingAds() {
        this.handler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * Must run before any load, because the load config built in loadAdWithBid attaches this
     * listener; create calls it before requesting the bid token.
     */
    public void initAdListener() {
        this.adListener = new AdListener() {
            @Override
            public void onAdLoaded(final Ad ad) {
                DoodleAds.log(DoodleAds.logLevel, "BannerFacebookBiddingAds", "fbbanner" + BannerFacebookBiddingAds.this.slot + "  " + BannerFacebookBiddingAds.this.position + " onAdLoaded");
                // isLoaded and setVisible treat state 2 as a banner that is ready to show.
                BannerFacebookBiddingAds.this.state = 2;
                if (BannerFacebookBiddingAds.this.callback != null) {
                    BannerFacebookBiddingAds.this.callback.onAdLoaded(BannerFacebookBiddingAds.this.slot);
                }
            }
            
            @Override
            public void onError(final Ad ad, final AdError adError) {
                // State 3 unblocks runAuction, which refuses to start only while state is 1 or a
                // banner is loaded.
                BannerFacebookBiddingAds.this.state = 3;
                DoodleAds.log(DoodleAds.logLevel, "BannerFacebookBiddingAds", "load bidding fbbanner " + BannerFacebookBiddingAds.this.slot + "  " + BannerFacebookBiddingAds.this.position + " failed! error_code=" + adError.getErrorCode() + " " + adError.getErrorMessage());
                if (BannerFacebookBiddingAds.this.callback != null) {
                    BannerFacebookBiddingAds.this.callback.onAdFailed(BannerFacebookBiddingAds.this.slot);
                }
            }
            
            @Override
            public void onAdClicked(final Ad ad) {
                DoodleAds.log(DoodleAds.logLevel, "BannerFacebookBiddingAds", "fbbanner" + BannerFacebookBiddingAds.this.slot + "  " + BannerFacebookBiddingAds.this.position + " onAdClicked");
            }
            
            @Override
            public void onLoggingImpression(final Ad ad) {
                DoodleAds.log(DoodleAds.logLevel, "BannerFacebookBiddingAds", "fbbanner" + BannerFacebookBiddingAds.this.slot + "  " + BannerFacebookBiddingAds.this.position + " onLoggingImpression");
            }
        };
    }
    
    /**
     * Returns at once if a banner is already loaded; otherwise the load is posted to the main
     * thread.
     */
    public void loadAdWithBid(final Bid bid) {
        if (this.isLoaded()) {
            return;
        }
        if (this.host != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    DoodleAds.log(DoodleAds.logLevel, "BannerFacebookBiddingAds", "initializeFBAdsWithBid");
                    // Rechecked inside the Runnable because destroy may have cleared adView
                    // between the post and the run.
                    if (BannerFacebookBiddingAds.this.adView == null) {
                        return;
                    }
                    // Marks a request in flight so runAuction will not start a second auction
                    // during the load.
                    BannerFacebookBiddingAds.this.state = 1;
                    final AdView.AdViewLoadConfig loadConfig = BannerFacebookBiddingAds.this.adView.buildLoadAdConfig().withAdListener(BannerFacebookBiddingAds.this.adListener).withBid(bid.getPayload()).build();
                    BannerFacebookBiddingAds.this.adView.loadAd(loadConfig);
                    DoodleAds.log(DoodleAds.logLevel, "BannerFacebookBiddingAds", "fbbanner" + BannerFacebookBiddingAds.this.slot + "  " + BannerFacebookBiddingAds.this.position + "load request");
                }
            });
        }
    }
    
    /**
     * The order matters: the token task starts last, because its result triggers the auction, and
     * that needs adParams, the listener and admobConfig already set.
     */
    @Override
    public void create(final AdParams adParams, final int slot, final AdsHost host, final AdsCallback callback) {
        this.callback = callback;
        this.host = host;
        this.slot = slot;
        this.adParams = adParams;
        DoodleAds.log(DoodleAds.logLevel, "BannerFacebookBiddingAds", "create");
        (this.adView = new AdView(host.getContext(), adParams.placementId, AdSize.BANNER_HEIGHT_50)).setBackgroundColor(0);
        final BannerAdapter adapter = callback.adapter;
        // Without an adapter, an inflated layout holding the banner is added over the activity
        // content; the -1 values make it fill the parent in both directions.
        if (adapter == null) {
            final Activity activity = host.getActivity();
            final View view = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(Layouts.doodleads_admob, null);
            ((RelativeLayout)view.findViewById(adParams.atBottom ? Ids.adContainerBottom : Ids.adContainerTop)).addView(this.adView);
            activity.addContentView(view, new RelativeLayout.LayoutParams(-1, -1));
        }
        else {
            adapter.addAdView(adParams.placementId, this.adView);
        }
        // 8 is View.GONE, so the banner takes no space until setVisible shows it.
        this.adView.setVisibility(8);
        this.visible = false;
        this.initAdListener();
        this.admobConfig = BidderHelper.createAdmobConfig(host.getAdmobBannerConfigs());
        new BidTokenTask(host.getContext(), this).execute(new Boolean[] { false, true });
    }
    
    @Override
    public void onBidTokenReady(final String name, final String bidToken) {
        this.bidToken = bidToken;
        DoodleAds.log(DoodleAds.logLevel, "BannerFacebookBiddingAds", "onBidTokenReady: " + bidToken);
        if (this.bidToken != null && !this.bidToken.equals("")) {
            this.runAuction();
        }
    }
    
    @Override
    public void destroy() {
        this.destroyAdView();
    }
    
    /**
     * Nulling adView turns isLoaded, isShown and setVisible into no-ops and makes any pending load
     * Runnable return early.
     */
    public final void destroyAdView() {
        if (this.adView != null) {
            this.adView.destroy();
            this.adView = null;
        }
    }
    
    @Override
    public boolean isLoaded() {
        return this.adView != null && this.state == 2;
    }
    
    @Override
    public boolean isShown() {
        return this.adView != null && this.visible;
    }
    
    @Override
    public void runAuction() {
        if (this.state != 1 && !this.isLoaded() && this.bidToken != null && !this.bidToken.equals("")) {
            // Set before the asynchronous auction so repeated calls cannot start overlapping
            // auctions.
            this.state = 1;
            DoodleAds.log(DoodleAds.logLevel, "BannerFacebookBiddingAds", "fbbanner" + this.slot + "  " + this.position + "auction request");
            DoodleAds.log(DoodleAds.logLevel, "BannerFacebookBiddingAds", "FBBidding: runAuction: " + this.state);
            // The auction has a single Facebook bidder, built from the placement params and the
            // bid token.
            this.auction = new Auction.Builder().addBidder(BidderHelper.createBidder(this.adParams, this.bidToken, FacebookAdBidFormat.BANNER_HEIGHT_50)).build();
            final AuctionListener auctionListener = new AuctionListener() {
                @Override
                public void onAuctionCompleted(final Waterfall waterfall) {
                    try {
                        DoodleAds.log(DoodleAds.logLevel, "BannerFacebookBiddingAds", "auctionDidCompleteWithWaterfall banner " + BannerFacebookBiddingAds.this.position);
                        if (waterfall == null) {
                            BannerFacebookBiddingAds.this.state = 3;
                            return;
                        }
                        boolean bidAccepted = false;
                        // Takes the first Facebook entry that carries a bid and stops at the first
                        // one that clears the threshold.
                        for (final WaterfallEntry waterfallEntry : waterfall.entries()) {
                            final String entryName = waterfallEntry.getEntryName();
                            DoodleAds.log(DoodleAds.logLevel, "BannerFacebookBiddingAds", "banner bidding result item:" + entryName + " banner " + BannerFacebookBiddingAds.this.position);
                            final Bid bid = waterfallEntry.getBid();
                            if (bid != null && "FACEBOOK_BIDDER".equals(entryName)) {
                                BannerFacebookBiddingAds.this.winningEntry = waterfallEntry;
                                // getPrice is divided by 100; for example, 250 gives 2.5.
                                final float price = (float) bid.getPrice() / 100.0f;
                                DoodleAds.log(DoodleAds.logLevel, "BannerFacebookBiddingAds", " bidding result facebook price:" + bid.getPrice() + " banner " + BannerFacebookBiddingAds.this.position);
                                // The bid passes only if the price exceeds the negated floorPrice;
                                // with floorPrice -1.5 the threshold is 1.5, so 2.5 passes.
                                if (price > BannerFacebookBiddingAds.this.adParams.floorPrice * -1.0f) {
                                    BannerFacebookBiddingAds.this.loadAdWithBid(bid);
                                    bidAccepted = true;
                                    break;
                                }
                            }
                        }
                        // With no accepted bid, state goes to 3 so a later runAuction call can
                        // retry.
                        if (!bidAccepted) {
                            BannerFacebookBiddingAds.this.state = 3;
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            // A non-empty remote URL sends the auction to that server; otherwise the auction runs
            // locally with the same config and listener.
            if (BidderHelper.remoteAuctionUrl != null && !BidderHelper.remoteAuctionUrl.equals("")) {
                this.auction.startRemoteAuction(BidderHelper.remoteAuctionUrl, this.admobConfig, auctionListener);
            }
            else {
                this.auction.startAuction(this.admobConfig, auctionListener);
            }
        }
    }
    
    @Override
    public boolean setVisible(final boolean show) {
        if (this.adView == null) {
            return false;
        }
        // Hiding always succeeds and leaves state unchanged.
        if (!show) {
            this.adView.setVisibility(8);
            this.visible = false;
            return true;
        }
        // Only a freshly loaded banner (state 2) can be shown; showing moves state to 4, which is
        // 0 VISIBLE on the view.
        if (this.state == 2) {
            DoodleAds.log(DoodleAds.logLevel, "BannerFacebookBiddingAds", "fbbanner" + this.slot + "  " + this.position + " show");
            this.adView.setVisibility(0);
            this.adView.setFocusable(true);
            this.adView.invalidate();
            this.visible = true;
            this.state = 4;
            return true;
        }
        // This branch is reached when state is not 2, for example on a second setVisible(true)
        // after a show, since state is then 4; the banner is hidden and false is returned.
        DoodleAds.log(DoodleAds.logLevel, "BannerFacebookBiddingAds", "fbbanner" + this.slot + "  " + this.position + " hide");
        this.adView.setVisibility(8);
        this.visible = false;
        return false;
    }
}
