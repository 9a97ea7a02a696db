/*
 * Shows a raffle outcome: the prize description plus buttons chosen by the user's cash balance and
 * by whether the host is a ReadActivity. Tapping opens either a cash web page or the bookshelf
 * tab. The static show() rejects unusable activities, registers the dialog with DialogManager and
 * shows it only if registration succeeds; dismiss() unregisters it. Displays and taps report
 * StatTracker events, and night mode turns on a mask view.
 */
package app.reader.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.adreader.R;
import com.evveza.adreader.activity.NewUserRaffleActivity;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.activity.WebViewActivity;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.bean.newUserRaffle.RaffleResult;

import java.util.HashMap;

import app.db.entity.StatTracker;
import app.bookstore.exchange.ReadSettingManager;
import app.reader.constants.DialogManager;
import app.reader.constants.JsonUtils;

public class RaffleResultDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "NewUserRaffleResultDlg";


    public interface RaffleResultListener {
    }

    /**
     * The host activity, which decides the button branches in the constructor and onClick and is
     * the launch context for the web page and the deep link.
     */
    private Activity activity;

    public RaffleResultDialog(Activity activity, boolean isComeFromDialog, RaffleResult raffleResult, final RaffleResultListener userRaffleDlgListener) {
        super(activity, R.style.dialog_deep_dim);

        // Reported on every construction, including when show() then drops the dialog.
        StatTracker.getInstance().reportEvent("26-1-1", "show", new HashMap<>());

        this.activity = activity;
        setContentView(getLayoutId());
        ImageView ivClose = findViewById(R.id.iv_close);
        TextView tvGetMoneyButton = findViewById(R.id.tv_get_money_button);
        TextView tvReadButton = findViewById(R.id.tv_read_button);
        TextView tvBigButton = findViewById(R.id.tv_big_button);
        ImageView ivBanner = findViewById(R.id.iv_banner);
        TextView tvNotice = findViewById(R.id.tv_notice);
        TextView tvDesc = findViewById(R.id.tv_desc);

        // The banner and notice appear only when the dialog was opened from another dialog.
        if (!isComeFromDialog) {
            ivBanner.setVisibility(View.GONE);
            tvNotice.setVisibility(View.GONE);
        }

        // With incomplete data the constructor stops here: no click listeners are attached, and
        // the night mask keeps the visibility the layout gives it.
        if (raffleResult == null || raffleResult.getUserState() == null || raffleResult.getPrize() == null) {
            return;
        }

        try {

            RaffleResult.UserStateBean userStateBean = raffleResult.getUserState();
            tvDesc.setText(raffleResult.getPrize().getDe());

            // 余额够30提现，不够30就阅读按钮
            boolean cashState = userStateBean.getCashAmount() >= 30 ? true : false;
            // 阅读book阅读界面，其他地方都是书架home
            boolean bookState = !(activity instanceof ReadActivity) ? true : false;
            // There are four cases. A balance of at least 30 inside ReadActivity shows only the
            // big withdraw button. Below 30 elsewhere shows only the big read button. Below 30
            // inside ReadActivity hides all three buttons. At least 30 elsewhere keeps the
            // layout's own visibility. For example, a balance of 25 in ReadActivity takes the
            // third branch.
            if (cashState && !bookState) {
                // 去提现
                tvGetMoneyButton.setVisibility(View.GONE);
                tvReadButton.setVisibility(View.GONE);
                tvBigButton.setVisibility(View.VISIBLE);
                tvBigButton.setText("去提现");
                StatTracker.getInstance().reportEvent("1-6-3", "show", new HashMap<>());
            } else if (!cashState && bookState) {
                // 去阅读
                tvGetMoneyButton.setVisibility(View.GONE);
                tvReadButton.setVisibility(View.GONE);
                tvBigButton.setVisibility(View.VISIBLE);
                tvBigButton.setText("去阅读");
                StatTracker.getInstance().reportEvent("1-6-4", "show", new HashMap<>());
            } else if (!cashState) {
                tvGetMoneyButton.setVisibility(View.GONE);
                tvReadButton.setVisibility(View.GONE);
                tvBigButton.setVisibility(View.GONE);
            }

            ivClose.setOnClickListener(this);
            tvGetMoneyButton.setOnClickListener(this);
            tvReadButton.setOnClickListener(this);
            tvBigButton.setOnClickListener(this);

            ReadSettingInfo info = ReadSettingManager.getInstance().getReadSettingInfo();
            if (info != null && info.isNight()) {
                findViewById(R.id.dialog_mask).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.dialog_mask).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getLayoutId() {
        return R.layout.new_user_raffle_result_dlg;
    }

    /**
     * The event id depends on whether the host is NewUserRaffleActivity, and the event is sent
     * even when activity is null.
     */
    private void openCash() {
        if (activity instanceof NewUserRaffleActivity) {
            StatTracker.getInstance().reportEvent("1-6-3", "click", new HashMap<>());
        } else {
            StatTracker.getInstance().reportEvent("26-1-2", "click", new HashMap<>());
        }
        if (activity == null) {
            return;
        }
        WebViewActivity.showWithTrace(activity, "https://h5.novelapp.example/cash?YYFullScreen=1", "unknown", "", "1-6-2");
    }

    /**
     * 检查Activity当前状态是否可用
     *
     * @return true 不可用 false可用
     */
    private static boolean isActivityUnavailable(Activity mActivity) {
        // Null, finishing and destroyed activities count as unusable, and show() then returns null
        // before building anything.
        if (mActivity == null) {
            return true;
        }
        if (mActivity.isFinishing()) {
            return true;
        }
        return mActivity.isDestroyed();
    }

    private void openBookShelf() {
        if (activity == null) {
            return;
        }

        if (activity instanceof NewUserRaffleActivity) {
            StatTracker.getInstance().reportEvent("1-6-4", "click", new HashMap<>());
        } else {
            StatTracker.getInstance().reportEvent("26-1-3", "click", new HashMap<>());
        }

        // Inside ReadActivity only the event is reported; no navigation happens.
        if (!(activity instanceof ReadActivity)) {
            JsonUtils.openDeepLink(activity, "novelapp://tab/bookShelf", "", "");
        }
    }

    public static RaffleResultDialog show(Activity activity, boolean isComeFromDialog, RaffleResult raffleResult, RaffleResultListener userRaffleDlgListener) {
        if (isActivityUnavailable(activity)) return null;

        final RaffleResultDialog dialog = new RaffleResultDialog(activity, isComeFromDialog, raffleResult, userRaffleDlgListener);

        // A refused registration means the dialog is never shown and the caller gets null.
        boolean result = DialogManager.getInstance().addDialog(dialog, activity);
        if (!result) {
            return null;
        }

        // The back key dismisses the dialog, but touches outside it do not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        StatTracker.getInstance().reportEvent("1-6-2", "show", new HashMap<>());

        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Because Dialog.cancel() also goes through dismiss(), the dialog is unregistered on back
        // presses as well as on button taps.
        DialogManager.getInstance().removeDialog(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Every branch dismisses the dialog. The read button opens the bookshelf before
        // dismissing; the other buttons dismiss first.
        switch (v.getId()) {
            case R.id.iv_close:
                StatTracker.getInstance().reportEvent("1-6-5", "click", new HashMap<>());
                dismiss();
                break;
            // Opens the cash page inside ReadActivity and the bookshelf elsewhere, in line with
            // the labels set in the constructor.
            case R.id.tv_big_button:
                dismiss();
                if (activity instanceof ReadActivity) {
                    openCash();
                } else {
                    openBookShelf();
                }
                break;
            case R.id.tv_get_money_button:
                dismiss();
                openCash();
                break;
            case R.id.tv_read_button:
                openBookShelf();
                dismiss();
                break;
        }
    }

}
