/* Stand-in for the ad-quality SDK's public device id type (outside library): only the type is used. */
package com.ironsource.adqualitysdk.sdk;

public enum ISAdQualityDeviceIdType {
}
