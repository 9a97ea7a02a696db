package com.elravo.sdk.util;

import android.location.Location;

/**
 * The location the SDK may report: the SDK asks for no location permission, so there is none.
 */
public class PrivacyInfoHelper {

    public static Location getLocation() {
        return null;
    }
}
