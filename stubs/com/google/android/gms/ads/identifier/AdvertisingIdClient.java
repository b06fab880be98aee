/* Stand-in for Google Play services' advertising id client (outside service): there are no Play services here, so no id is ever given. */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {
    /** Play services are not available, so this always fails. */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        throw new GooglePlayServicesNotAvailableException();
    }

    /** The advertising id; never made here. */
    public static final class Info {
        public String getId() {
            return null;
        }
    }
}
