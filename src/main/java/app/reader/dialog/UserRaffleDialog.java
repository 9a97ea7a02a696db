/*
 * Shows a raffle wheel configured from a RaffleConfig and lets a logged-in user start one spin at
 * a time. A tap either asks for login through EventBus, or marks the button as drawing, calls
 * onRaffleStart and runs the raffle. Half a second after the raffle finishes, the dialog dismisses
 * and onRaffleFinish is called. show() rejects unusable activities and displays the dialog only if
 * DialogManager accepts it; dismiss() unregisters it.
 */
package app.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.bean.newUserRaffle.RaffleConfig;
import com.evveza.adreader.view.NewUserReffle.NewUserRaffleView;
import com.evveza.adreader.view.NewUserReffle.RaffleButtonView;
import com.evveza.common.eventbus.BusStringEvent;

import java.util.HashMap;

import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.bookstore.exchange.ReadSettingManager;
import app.reader.constants.DialogManager;
import org.greenrobot.eventbus.EventBus;

public class UserRaffleDialog extends Dialog {

    private static final String TAG = "NewUserRaffleDlg";

    public interface UserRaffleDlgListener {

        void onRaffleStart(NewUserRaffleView raffleView, UserRaffleDialog dialog);

        void onRaffleFinish(NewUserRaffleView raffleView);
    }

    /**
     * The wheel view from the layout, which the click handlers reach through getRaffleView().
     */
    private NewUserRaffleView raffleView;

    public UserRaffleDialog(Activity activity, RaffleConfig raffleConfig, final UserRaffleDlgListener userRaffleDlgListener) {
        super(activity, R.style.dialog_deep_dim);

        // Sent on construction, even when show() later drops the dialog.
        StatTracker.getInstance().reportEvent("25-1-1", "show", new HashMap<>());

        setContentView(getLayoutId());

        raffleView = findViewById(R.id.raffle_view);
        raffleView.initRaffle(raffleConfig, activity);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatTracker.getInstance().reportEvent("25-1-3", "click", new HashMap<>());
                dismiss();
            }
        });
        RaffleButtonView actionButton = findViewById(R.id.btn_action);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatTracker.getInstance().reportEvent("25-1-2", "click", new HashMap<>());
                if (UserSession.isLogin()) {
                    // A tap while the wheel is spinning is ignored, so one raffle cannot start
                    // twice.
                    if (getRaffleView(UserRaffleDialog.this).isRunning()) {
                        return;
                    }
                    actionButton.setState(RaffleButtonView.STATE_DRAWING, 0);
                    // The listener is called unchecked and before the wheel runs, so it must be
                    // non-null whenever a logged-in user taps. It receives both the view and the
                    // dialog.
                    userRaffleDlgListener.onRaffleStart(getRaffleView(UserRaffleDialog.this), UserRaffleDialog.this);
                    getRaffleView(UserRaffleDialog.this).startRaffle(new NewUserRaffleView.GameFinishListener() {
                        @Override
                        public void gameFinish() {
                            // dismiss() runs 500 ms after the wheel finishes, and onRaffleFinish
                            // follows it, when the dialog is already out of DialogManager.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                    userRaffleDlgListener.onRaffleFinish(getRaffleView(UserRaffleDialog.this));
                                }
                            }, 500);
                        }
                    });
                } else {
                    // not logged in: ask for login
                    EventBus.getDefault().post(new BusStringEvent(10, "25-1-2"));
                }
            }
        });
        // Errors while reading the settings or setting the mask are printed and do not stop
        // construction.
        try {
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

    /**
     * Returns the same view for the whole life of the dialog.
     */
    public static NewUserRaffleView getRaffleView(UserRaffleDialog dialog) {
        return dialog.raffleView;
    }

    public int getLayoutId() {
        return R.layout.new_user_raffle_dlg;
    }

    /**
     * 检查Activity当前状态是否可用
     *
     * @return true 不可用 false可用
     */
    private static boolean isActivityUnavailable(Activity mActivity) {
        if (mActivity == null) {
            return true;
        }
        if (mActivity.isFinishing()) {
            return true;
        }
        return mActivity.isDestroyed();
    }

    public static UserRaffleDialog show(Activity activity, RaffleConfig raffleConfig, UserRaffleDlgListener userRaffleDlgListener) {
        if (isActivityUnavailable(activity)) return null;

        final UserRaffleDialog dialog = new UserRaffleDialog(activity, raffleConfig, userRaffleDlgListener);

        // A refused registration leaves the dialog built but never shown, and the caller gets
        // null.
        boolean result = DialogManager.getInstance().addDialog(dialog, activity);
        if (!result) {
            return null;
        }

        dialog.setCancelable(true);
        // Touches outside the dialog also close it here, without calling any listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismissal, including the timed one after a raffle and back or
        // outside-touch cancels.
        DialogManager.getInstance().removeDialog(this);
    }

}
