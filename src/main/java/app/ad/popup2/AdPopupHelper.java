/*
 * Shows ad-related bottom sheets for an ad's app info (app intro, privacy agreement and
 * permissions), each under its own fragment tag. Every method returns without showing anything
 * unless the activity is a FragmentActivity. Each one builds the dialog and then skips showing it
 * when a fragment of the expected type already sits under its tag.
 */
package app.ad.popup2;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYUtils;
import com.evveza.common.base.YYBottomSheetDialogFragment;
import com.evveza.ui.fragment.PermissionSheetFragment;
import com.evveza.ui.fragment.WebViewBottomSheetDialogFragment;

public class AdPopupHelper {

    public static final String STYLE_PRIVACY = "POP_STYLE_PRIVACY";
    public static final String STYLE_APP_INTRO = "POP_STYLE_APP_INTRO";
    public static final String STYLE_PERMISSION = "POP_STYLE_PERMISSION";

    public static void showAppIntro(Activity activity, YYAdAppInfo adData) {
        if (!(activity instanceof FragmentActivity)) return;

        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        String title = YYUtils.getString(activity, R.string.yyad_text_ad_intro);
        YYBottomSheetDialogFragment dialogFragment;
        // With introduceTxt set, the intro goes as the third argument and the first is empty;
        // otherwise it is passed as the first argument and the third is empty.
        if (adData.introduceTxt) {
            dialogFragment = WebViewBottomSheetDialogFragment.newInstance("", title, adData.introduce);
        } else {
            dialogFragment = WebViewBottomSheetDialogFragment.newInstance(adData.introduce, title, "");
        }
        Fragment bsdFragment = fragmentManager.findFragmentByTag(STYLE_APP_INTRO);
        if (bsdFragment instanceof WebViewBottomSheetDialogFragment) return;
        dialogFragment.show(fragmentManager, STYLE_APP_INTRO);
    }

    public static void showPrivacy(Activity activity, YYAdAppInfo adData) {
        if (!(activity instanceof FragmentActivity)) return;

        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        String title = YYUtils.getString(activity, R.string.yyad_text_ad_privacy_agreement);
        YYBottomSheetDialogFragment dialogFragment = WebViewBottomSheetDialogFragment
                .newInstance(adData.privacyAgreement, title, "");
        Fragment bsdFragment = fragmentManager.findFragmentByTag(STYLE_PRIVACY);
        if (bsdFragment instanceof WebViewBottomSheetDialogFragment) return;
        dialogFragment.show(fragmentManager, STYLE_PRIVACY);
    }

    public static void showPermission(Activity activity, YYAdAppInfo adData) {
        if (!(activity instanceof FragmentActivity)) return;

        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        YYBottomSheetDialogFragment dialogFragment;
        // A permissions URL takes priority over the map: the cp value checked below gets a
        // PermissionSheetFragment built from the URL, and any other cp gets a web sheet titled
        // with the permissions string.
        if (adData.permissionsUrl != null) {
            if ("guangdiantong".equals(adData.cp)) {
                dialogFragment = PermissionSheetFragment.newInstanceWithUrl(adData.permissionsUrl);
            } else {
                String title = YYUtils.getString(activity, R.string.yyad_text_ad_permissions);
                dialogFragment = WebViewBottomSheetDialogFragment.newInstance(adData.permissionsUrl, title, "");
            }
        } else {
            // Without a URL, a non-empty map gives a PermissionSheetFragment, while a null or
            // empty map falls back to a web sheet with a null URL.
            if (adData.permissionsMap != null && !adData.permissionsMap.isEmpty()) {
                dialogFragment = PermissionSheetFragment.newInstanceWithMap(adData.permissionsMap);
            } else {
                String title = YYUtils.getString(activity, R.string.yyad_text_ad_permissions);
                dialogFragment = WebViewBottomSheetDialogFragment.newInstance(adData.permissionsUrl, title, "");
            }
        }
        Fragment bsdFragment = fragmentManager.findFragmentByTag(STYLE_PERMISSION);
        // Only an existing PermissionSheetFragment under the tag blocks a new sheet; a web sheet
        // under the same tag does not.
        if (bsdFragment instanceof PermissionSheetFragment) return;
        dialogFragment.show(fragmentManager, STYLE_PERMISSION);
    }
}
