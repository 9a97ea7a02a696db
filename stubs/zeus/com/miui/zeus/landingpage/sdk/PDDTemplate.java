// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): a creative template the PDD bid request accepts (the app's own request bean)
package com.miui.zeus.landingpage.sdk;

import com.google.gson.annotations.SerializedName;

public class PDDTemplate {
    @SerializedName("id")
    public String id;

    public PDDTemplate(String templateId) {
        this.id = templateId;
    }
}
