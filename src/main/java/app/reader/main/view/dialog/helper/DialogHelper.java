package app.reader.main.view.dialog.helper;

import androidx.fragment.app.FragmentManager;

import com.evveza.adreader.view.dlg.AppTipDialog;

/**
 * The main screen's tip dialogs: a confirm tip, and the ask to sign in before cash can be had.
 */
public final class DialogHelper {
    public static final String TAG_TIP = "main_tip_dialog";
    public static final String TAG_CASH_LOGIN = "main_cash_login_dialog";
    private static final DialogHelper INSTANCE = new DialogHelper();

    /** Told where the sign-in was asked from. */
    public interface LoginListener {
        void onLogin(String from);
    }

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    public void showTipDialog(FragmentManager fragmentManager, String content, String title, String confirmText, int style,
            AppTipDialog.OnTipClickListener listener) {
        show(fragmentManager, AppTipDialog.newInstance(content, title, confirmText, style, listener), TAG_TIP);
    }

    public void showCashLoginDialog(FragmentManager fragmentManager, LoginListener listener) {
        show(fragmentManager, AppTipDialog.newInstance("登录后即可领取现金奖励", "登录领现金", "去登录", 0,
                new AppTipDialog.OnTipClickListener() {
                    @Override
                    public void onViewCreate() {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onLogin("cash_login");
                        }
                    }
                }), TAG_CASH_LOGIN);
    }

    private static void show(FragmentManager fragmentManager, AppTipDialog dialog, String tag) {
        if (fragmentManager == null || fragmentManager.isStateSaved() || fragmentManager.findFragmentByTag(tag) != null) {
            return;
        }
        dialog.show(fragmentManager, tag);
    }
}
