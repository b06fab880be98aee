/*
 * Fetches a Facebook bidder token off the main thread with AsyncTask and passes it to a
 * BidTokenCallback on the main thread. The caller must execute it with at least two Boolean
 * arguments, and only the second decides whether a token is fetched.
 */
package com.doodlemobile.helper.bidding;

import android.content.Context;
import android.os.AsyncTask;

import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.internal.util.common.Preconditions;

public class BidTokenTask extends AsyncTask<Boolean,Void,BidTokenTask.Token> {
	public Context appContext;
	public BidTokenCallback listener;

	public BidTokenTask(Context context, BidTokenCallback listener) {
		Preconditions.checkNotNull(context,"Context can not be null.");
		// The application context is kept instead of the given one, so the task does not hold an
		// Activity alive.
		appContext = context.getApplicationContext();
		this.listener = listener;
	}

	@Override
	public Token doInBackground(Boolean ... doWork) {
		String bid = "";
		// Index 1 is read, so execute with a single argument throws; when it is false, the token
		// is empty.
		if (doWork[1]) {
			bid = BidderTokenProvider.getBidderToken(appContext);
		}
		// The token id is always empty; only the bidder token carries data.
		return new Token("", bid);
	}

	@Override
	public void onPostExecute(Token token) {
		listener.onBidTokenReady(Token.getTokenId(token), Token.getBidderToken(token));
	}

	public static class Token {
		public String tokenId;
		public String bidderToken;

		public Token(String tokenId, String bidderToken) {
			this.tokenId = tokenId;
			this.bidderToken = bidderToken;
		}

		public static String getTokenId(Token token) {
			return token.tokenId;
		}

		public static String getBidderToken(Token token) {
			return token.bidderToken;
		}
	}
}
