/*
 * One waterfall row holding an optional bid, a price in cents and a name, ordered so that higher
 * prices come first.
 */
package com.doodlemobile.helper.bidding;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

public class WaterfallEntryImpl implements WaterfallEntry, Comparable<WaterfallEntryImpl> {
	@Nullable
	public Bid bid;
	public double cpmCents;
	public String entryName;

	public WaterfallEntryImpl(@Nullable Bid bid, double cpmCents, String entryName) {
		this.bid = bid;
		this.cpmCents = cpmCents;
		this.entryName = entryName;
	}

	@Nullable
	@Override
	public Bid getBid() {
		return bid;
	}

	@Override
	public double getCPMCents() {
		return cpmCents;
	}

	@Override
	public String getEntryName() {
		return entryName;
	}

	@Override
	public String toString() {
		return "waterfall entry: " + entryName + "  " + cpmCents;
	}

	@Override
	public int compareTo(WaterfallEntryImpl waterfall) {
		// Never returns 0: a higher other price gives 1 and anything else gives -1. Sorting is
		// therefore descending, and a TreeSet keeps entries with equal prices as separate rows.
		return waterfall.getCPMCents() > getCPMCents() ? 1 : -1;
	}
}
