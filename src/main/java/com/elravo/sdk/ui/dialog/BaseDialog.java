package com.elravo.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Dialog of the SDK's ad pages; it is shown over the ad's activity.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Activity activity) {
        super(activity);
    }
}
