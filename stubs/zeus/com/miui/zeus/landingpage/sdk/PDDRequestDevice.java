// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the device part of the PDD bid request (the app's own request bean)
package com.miui.zeus.landingpage.sdk;

import com.google.gson.annotations.SerializedName;

public class PDDRequestDevice {
    /** The md5 of the device's OAID. */
    @SerializedName("oaid_md5")
    public String oaidMd5;
}
