/* Stand-in for the DoodleAds ad SDK's ad network type (outside service): only the type is used. */
package com.doodlemobile.helper;

public enum AdsType {
}
