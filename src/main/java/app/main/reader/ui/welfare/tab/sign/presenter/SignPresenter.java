package app.main.reader.ui.welfare.tab.sign.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evveza.ad.bean.sign.SignData;
import com.evveza.adreader.R;
import com.evveza.adreader.ui.main.welfare.child.web.BookWelfareView;
import com.evveza.common.ui.mvp.YLPresenter;
import com.evveza.common.util.CalendarReminderUtil;
import com.evveza.common.util.Util;

import app.conf.SignConfig;
import app.conf.SignUtil;
import app.db.entity.UserSession;
import app.reader.constants.JsonUtils;
import app.reader.core.view.ToastUtil2;
import app.welfare.tab.sign.SignModel;
import app.welfare.tab.sign.SignRenderer;

/**
 * The seven-day sign-in panel's logic (BookWelfareView): the sign data comes from the dialog that
 * shows the panel (setSignData) or from the server (SignModel.getSignConfig); the panel is drawn
 * by SignRenderer. The button signs in for today (SignModel.confirmSign); once signed, a prize that
 * doubles with a video asks for the video (the panel's ad event), whose success claims the double
 * (SignModel.doSign). The switch adds or removes the daily calendar reminder.
 */
public class SignPresenter extends YLPresenter<BookWelfareView, SignModel> {

    /** The reminder the switch puts into the calendar (BookWelfareView looks for the same title). */
    static String reminderTitle() {
        return "【" + JsonUtils.getAppName() + "】每日签到领金币，连续签到翻倍领";
    }

    /** The style of the last sign data the panel had: a new panel is laid out in it. */
    private static int lastStyle = 1;

    private final SignRenderer renderer = new SignRenderer();
    private int errorCode;
    private boolean fromPage;

    @Override
    public void initData() {
        if (model.signData != null) {
            bind();
            return;
        }
        model.getSignConfig(data -> {
            if (data != null) {
                setSignData(data);
            }
        });
    }

    /** The panel shows this sign data (the dialog's, or the server's answer). */
    public void setSignData(SignData data) {
        model.signData = data;
        model.prize = null;
        if (data == null) {
            return;
        }
        lastStyle = data.getStyle();
        if (data.getLevelId() >= 1 && data.getPrizes() != null && data.getPrizes().size() >= data.getLevelId()) {
            model.prize = data.getPrizes().get(data.getLevelId() - 1);
        }
        model.rewardType = data.getAwardType();
        model.tipText = data.getBtnText() == null ? "" : data.getBtnText();
        model.nextButtonText = model.prize != null && model.prize.getAwardDoubleWay() == 1
                ? data.getWatchBtnText() : data.getNextDrawBntText();
        bind();
    }

    /** The layout style of the panel (1 the seven days in a row, 2 a grid, 3 big last day). */
    public int getViewStyle() {
        return model.signData != null ? model.signData.getStyle() : lastStyle;
    }

    /** The auto-sign flag the panel reports (its events send it plus one). */
    public int getStyle() {
        return model.autoFlag;
    }

    private boolean isSignedToday() {
        return (model.signData != null && model.signData.getIsTodaySign() == 1)
                || SignUtil.hasSignedToday(UserSession.getUserKey());
    }

    private boolean isVideoWatchedToday() {
        SignConfig.UserSign userSign = SignUtil.getUserSign(UserSession.getUserKey());
        return Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd").equals(userSign.signNote);
    }

    private void bind() {
        BookWelfareView v = view;
        // SignRenderer draws the first style's views; the other styles keep their layout.
        if (v == null || model.signData == null || v.signLine == null) {
            return;
        }
        renderer.bind(v, model, isSignedToday());
    }

    /** The panel's button. */
    public void onGetClick() {
        BookWelfareView v = view;
        if (v == null || model.signData == null) {
            return;
        }
        if (!isSignedToday()) {
            model.confirmSign();
            return;
        }
        Context context = v.getContext();
        if (model.prize != null && model.prize.getAwardDoubleWay() == 1 && !isVideoWatchedToday()
                && context instanceof Activity) {
            v.attachAd((Activity) context, "sign_double_" + model.signData.getLevelId(), model.rewardType);
            return;
        }
        ToastUtil2.show(context, model.signData.getNextDrawBntText(), Toast.LENGTH_SHORT);
    }

    /** SignModel signed the user in for today: the panel shows the signed state. */
    public void onSigned() {
        bind();
    }

    /** The double-prize video was watched: the double is claimed and the panel drawn again. */
    public void handleSignSuccess() {
        errorCode = 0;
        model.doSign();
        SignConfig.UserSign userSign = SignUtil.getUserSign(UserSession.getUserKey());
        userSign.signNote = Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        SignUtil.saveUserSign(UserSession.getUserKey(), userSign);
        bind();
    }

    /**
     * Whether the panel stays after a sign: inside the welfare page it does; the dialog closes
     * (BookWelfareView closes when this is false).
     */
    public boolean shouldCloseAfterSign() {
        return fromPage;
    }

    public void setFromPageFlag(boolean fromPage) {
        this.fromPage = fromPage;
    }

    /** The last ad event's failure code (0: none). */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Marks the prize (by its 1-based id) claimed or not in the panel's data. */
    public void updatePrizeState(SignData.Prize prize, boolean claimed) {
        if (prize == null || model.signData == null || model.signData.getPrizes() == null) {
            return;
        }
        int index = prize.getId() - 1;
        if (index >= 0 && index < model.signData.getPrizes().size()) {
            model.signData.getPrizes().get(index).setStatus(claimed ? 1 : 2);
        }
        prize.setStatus(claimed ? 1 : 2);
    }

    /** The prize changed: the panel is drawn again. */
    public void refreshPrize(SignData.Prize prize) {
        bind();
    }

    /** The reminder switch: adds the daily sign reminder, or removes it when it is on. */
    public void onSignSwitchClick(Context context) {
        BookWelfareView v = view;
        if (v == null || context == null) {
            return;
        }
        if (v.signSwitchOn) {
            CalendarReminderUtil.deleteCalendarEvent(context, reminderTitle(), stillThere -> {
                if (!stillThere) {
                    v.signSwitchOn = false;
                    v.signSwitchImage.setImageResource(R.drawable.vector_welfare_sign_close);
                }
            });
        } else {
            CalendarReminderUtil.addCalendarEvent(context, reminderTitle(), "", nextReminderTime(), 7, success -> {
                if (success) {
                    v.signSwitchOn = true;
                    v.signSwitchImage.setImageResource(R.drawable.vector_welfare_sign_open);
                }
            });
        }
    }

    /** Tomorrow at 9:00. */
    private static long nextReminderTime() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.add(java.util.Calendar.DAY_OF_YEAR, 1);
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 9);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
