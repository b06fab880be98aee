/*
 * Builds Facebook bidding-kit objects from BidConfig entries: a Facebook bidder for one placement,
 * and a waterfall of the other networks' prices to compare bids against.
 */
package com.doodlemobile.helper.bidding;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BidConfig;
import com.doodlemobile.helper.DoodleAds;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

public class FBBidderHelper {
	public static String BiddingAwsServer = "";

	/**
	 * Test mode is turned on only while DoodleAds.DebugBiddingTestMode is set.
	 */
	public static Bidder GetFacebookBidder(BidConfig config, String bidderName, FacebookAdBidFormat adBidFormat) {
		FacebookBidder.Builder b = new FacebookBidder.Builder(config.getId(), config.getPlacement(), adBidFormat, bidderName);
		if (DoodleAds.DebugBiddingTestMode) {
			b.setTestMode(true);
		}
		return b.build();
	}

	/**
	 * Null configs, Facebook-bidder configs and any eCPM below 0.01 are skipped. Each remaining
	 * one becomes an entry priced in cents and named by its index, so eCPM 1.5 at index 2 gives
	 * 150 cents named Network2. A null array yields an empty waterfall.
	 */
	public static WaterfallImpl GetWaterfall(BidConfig[] forwardBid) {
		WaterfallImpl waterfall = new WaterfallImpl();
		if (forwardBid != null)
			for (int j = 0; j < forwardBid.length; ++j) {
				//facebook bidding & cpm < 0.01$ are not considered
				if (forwardBid[j] == null) continue;
				if (forwardBid[j].getAdsType() == AdsType.FacebookBidder
						|| forwardBid[j].getEcpmUpLoad() < 0.01f) continue;
				waterfall.insert(new WaterfallEntryImpl(null, (double) (100 * forwardBid[j].getEcpmUpLoad()), "Network" + j));
			}
		// Prints the sorted entries to standard output.
		waterfall.print();
		return waterfall;
	}

}
