package com.elravo.sdk.ui.dialog;

/**
 * Callbacks of the dialogs that an ad page asks its template for.
 */
public class DialogHelper {

    public interface OnDialogListener {
        /**
         * The user leaves the ad.
         */
        void onCancel();

        /**
         * The user goes back to the video; continueReward tells whether the reward goes on.
         */
        void onContinueVideo(boolean continueReward);
    }
}
