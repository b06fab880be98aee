/* Stand-in for the Play in-app review library (outside service): a granted review flow; none is granted here. */
package com.google.android.play.core.review;

public class ReviewInfo {
}
