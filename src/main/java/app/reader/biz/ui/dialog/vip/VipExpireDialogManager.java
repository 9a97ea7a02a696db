package app.reader.biz.ui.dialog.vip;

import androidx.fragment.app.FragmentManager;

import com.evveza.adreader.ui.dialogFragment.ConfirmDialogFragment;

/**
 * Tells the user that the VIP time has run out (one dialog at a time).
 */
public final class VipExpireDialogManager {
    public static final String TAG = "tag_vip_expire";
    private static final VipExpireDialogManager INSTANCE = new VipExpireDialogManager();

    private VipExpireDialogManager() {
    }

    public static VipExpireDialogManager getInstance() {
        return INSTANCE;
    }

    public void show(FragmentManager fragmentManager) {
        if (fragmentManager == null || fragmentManager.isStateSaved() || fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        ConfirmDialogFragment.newInstance(TAG, "会员已到期", "您的会员已到期，阅读中将恢复广告展示，续费后可继续享受会员权益。", false)
                .show(fragmentManager, TAG);
    }
}
