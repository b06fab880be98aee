/*
 * Keeps waterfall entries in a TreeSet sorted by their own compareTo, so iteration and getFirst go
 * from the highest price down.
 */
package com.doodlemobile.helper.bidding;

import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import java.util.SortedSet;
import java.util.TreeSet;

public class WaterfallImpl implements Waterfall {
	/**
	 * Entries must be Comparable, such as WaterfallEntryImpl; any other WaterfallEntry type fails
	 * with ClassCastException on insert.
	 */
	public SortedSet<WaterfallEntry> entries = new TreeSet<WaterfallEntry>();

	/**
	 * The copy holds the same entry objects in a new set.
	 */
	public Waterfall createWaterfallCopy() {
		Waterfall result = new WaterfallImpl();
		for (WaterfallEntry entry : entries) {
			result.insert(entry);
		}
		return result;
	}

	public void insert(Bid bid) {
		entries.add(new WaterfallEntryImpl(bid, bid.getPrice(), bid.getBidderName()));
	}

	public void insert(WaterfallEntry entry) {
		entries.add(entry);
	}

	public Iterable<WaterfallEntry> entries() {
		return entries;
	}

	/**
	 * Returns the highest-priced entry; TreeSet.first throws NoSuchElementException when the set
	 * is empty.
	 */
	public WaterfallEntry getFirst() {
		return entries.first();
	}

	public void print() {
		for (WaterfallEntry entry : entries) {
			System.out.println(entry);
		}
	}

	public int size() {
		return entries.size();
	}
}
