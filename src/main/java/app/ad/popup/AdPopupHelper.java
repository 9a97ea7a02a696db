/*
 * Shows the ad download dialog and, from its buttons, the privacy and permission bottom sheets,
 * all in the host activity's support FragmentManager. Each method returns at once unless the
 * activity is a FragmentActivity, and each uses its own fixed tag so that a popup already attached
 * under that tag is not shown twice. The download dialog forwards its confirm and close events to
 * the caller's PopupCloseListener. Its privacy and permission clicks call the two sheet methods
 * with the same app info and night-mode flag.
 */
package app.ad.popup;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;
import com.evveza.thirdparty.api.ui.ApiAdBottomSheetDialogFragment;
import com.evveza.thirdparty.api.ui.dialog.ApiAdDownLoadDialogFragment;
import com.evveza.thirdparty.api.ui.permission.ApiAdPermissionSheetFragment;
import com.evveza.thirdparty.api.ui.web.ApiAdWebViewBottomSheetDialogFragment;

import app.ad.sdk.core.util.AdUrlUtil;

public class AdPopupHelper {

    /**
     * These are fragment tags. Each method looks up its own tag before showing, so the three
     * values must stay distinct.
     */
    public static final String TAG_DOWNLOAD = "API_POP_STYLE_DOWNLOAD";
    public static final String TAG_PRIVACY = "API_POP_STYLE_PRIVACY";
    public static final String TAG_PERMISSION = "API_POP_STYLE_PERMISSION";

    /**
     * Receives the download dialog's confirm and close events, which showDownloadPopup passes
     * through unchanged.
     */
    public interface PopupCloseListener {
        void onDialogClose();

        void onConfirm();
    }

    public static void showDownloadPopup(final Activity activity, final ApiAppInfo apiDownloadCfg, final boolean isNightMode,
                                         final PopupCloseListener close) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // An existing dialog under the tag means one is already attached, so the method does
        // nothing and keeps the old dialog's listener and config.
        ApiAdDownLoadDialogFragment downLoadDialogFragment =
                (ApiAdDownLoadDialogFragment) fm.findFragmentByTag(TAG_DOWNLOAD);
        if (downLoadDialogFragment == null) {
            downLoadDialogFragment = ApiAdDownLoadDialogFragment.newInstance(apiDownloadCfg, null);
            // The listener captures the activity, app info and night flag, so the sheets opened
            // from the dialog use the same values.
            downLoadDialogFragment
                    .setListener(new ApiAdDownLoadDialogFragment.DownloadDialogListener() {

                        @Override
                        public void onPermissionClick() {
                            showPermissionPopup(activity, apiDownloadCfg, isNightMode);
                        }

                        @Override
                        public void onPrivacyClick() {
                            showPrivacyPopup(activity, apiDownloadCfg, isNightMode);
                        }

                        @Override
                        public void onConfirm() {
                            close.onConfirm();
                        }

                        @Override
                        public void onDialogClose() {
                            close.onDialogClose();
                        }
                    });
            try {
                // Showing after the state is saved would make the FragmentManager throw
                // IllegalStateException, so the dialog is skipped in that case. Any other
                // exception from show is printed and dropped.
                if (!downLoadDialogFragment.isStateSaved())
                    downLoadDialogFragment.show(fm, TAG_DOWNLOAD);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }


    public static void showPrivacyPopup(Activity context, ApiAppInfo apiDownloadCfg, boolean isNightMode) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentManager supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        String title = AdUrlUtil.getString(context, R.string.api_text_ad_privacy_agreement);
        // The sheet is built before the duplicate check and is discarded if a privacy web sheet is
        // already attached under the tag.
        ApiAdBottomSheetDialogFragment dialogFragment = ApiAdWebViewBottomSheetDialogFragment.newInstance(apiDownloadCfg.privacyAgreement, title, isNightMode);
        Fragment privacyFragment =
                supportFragmentManager.findFragmentByTag(TAG_PRIVACY);
        if (privacyFragment instanceof ApiAdWebViewBottomSheetDialogFragment) {
            return;
        }
        dialogFragment.show(supportFragmentManager, TAG_PRIVACY);
    }

    public static void showPermissionPopup(Activity context, ApiAppInfo apiDownloadCfg, boolean isNightMode) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        ApiAdBottomSheetDialogFragment dialogFragment;
        FragmentManager supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        // A permissions URL takes priority. Otherwise a non-empty permission map is shown as a
        // native list, and with neither the web sheet is used.
        if (apiDownloadCfg.permissionsUrl != null) {
            String title = AdUrlUtil.getString(context, R.string.api_text_ad_permissions);
            dialogFragment = ApiAdWebViewBottomSheetDialogFragment.newInstance(apiDownloadCfg.permissionsUrl, title, isNightMode);
        } else {
            if (apiDownloadCfg.permissionsMap != null && !apiDownloadCfg.permissionsMap.isEmpty()) {
                dialogFragment = ApiAdPermissionSheetFragment.newInstance(apiDownloadCfg.permissionsMap);
            } else {
                String title = AdUrlUtil.getString(context, R.string.api_text_ad_permissions);
                dialogFragment = ApiAdWebViewBottomSheetDialogFragment.newInstance(apiDownloadCfg.permissionsUrl, title, isNightMode);
            }
        }
        Fragment permissionsFragment =
                supportFragmentManager.findFragmentByTag(TAG_PERMISSION);
        // Returns only when an ApiAdPermissionSheetFragment is already attached under the tag;
        // other fragment types under it do not stop the show.
        if (permissionsFragment instanceof ApiAdPermissionSheetFragment) {
            return;
        }
        dialogFragment.show(supportFragmentManager, TAG_PERMISSION);
    }
}
