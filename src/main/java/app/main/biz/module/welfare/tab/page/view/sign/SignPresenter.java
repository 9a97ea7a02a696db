package app.main.biz.module.welfare.tab.page.view.sign;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evveza.ad.bean.sign.SignData;
import com.evveza.adreader.ui.main.welfare.child.web.screent.BookScreenSignView;
import com.evveza.common.ui.mvp.YLPresenter;

import app.conf.SignUtil;
import app.db.entity.UserSession;
import app.reader.core.view.ToastUtil2;
import app.welfare.tab.sign.SignModel;

/**
 * The sign-in card of a screen slot (BookScreenSignView): shows today's prize from the sign data
 * (SignModel.getSignConfig); its button asks for the card's ad event, and when the server grants
 * it the user is signed in for today (SignModel.confirmSign).
 */
public class SignPresenter extends YLPresenter<BookScreenSignView, Object> {

    /** The sign data and requests (its own: SignModel works for the welfare panel's presenter). */
    private final SignModel sign = new SignModel();

    private int failCode;
    private boolean fromPage;
    private boolean themed;

    @Override
    public void initData() {
        sign.getSignConfig(data -> {
            sign.signData = data;
            sign.prize = null;
            if (data != null && data.getLevelId() >= 1 && data.getPrizes() != null
                    && data.getPrizes().size() >= data.getLevelId()) {
                sign.prize = data.getPrizes().get(data.getLevelId() - 1);
            }
            bind();
        });
    }

    private boolean isSignedToday() {
        return (sign.signData != null && sign.signData.getIsTodaySign() == 1)
                || SignUtil.hasSignedToday(UserSession.getUserKey());
    }

    private void bind() {
        BookScreenSignView v = view;
        if (v == null || v.titleText == null) {
            return;
        }
        SignData data = sign.signData;
        boolean signed = isSignedToday();
        v.titleText.setText(signed ? "今日已签到" : "签到领福利");
        v.contentText.setText(sign.prize == null ? "" : "今日可领" + sign.prize.getCoins() + "金币");
        v.actionButton.setText(signed ? (data == null ? "" : data.getNextDrawBntText())
                : (data == null || data.getBtnText() == null ? "签到" : data.getBtnText()));
        v.actionButton.setEnabled(data != null && !signed);
        v.setVisibility(data == null ? View.GONE : View.VISIBLE);
    }

    /** The card's button: the card's ad event is asked for; its success signs the user in. */
    public void onButtonClick() {
        BookScreenSignView v = view;
        if (v == null || sign.signData == null) {
            return;
        }
        if (isSignedToday()) {
            ToastUtil2.show(v.getContext(), sign.signData.getNextDrawBntText(), Toast.LENGTH_SHORT);
            return;
        }
        Context context = v.getContext();
        if (context instanceof Activity) {
            v.requestDefaultEvent((Activity) context, 1);
        }
    }

    /** The server granted the card's event: today is signed in. */
    public void handleSuccess() {
        failCode = 0;
        sign.confirmSign();
    }

    /** The event was refused (code) or busy (0). */
    public void handleFail(int code) {
        failCode = code;
    }

    public int getFailCode() {
        return failCode;
    }

    /** The reported auto-sign flag (events send it plus one). */
    public int getStyle() {
        return sign.autoFlag;
    }

    /** The card took its theme's colours: it is drawn with its data. */
    public void onThemeApplied() {
        themed = true;
        bind();
    }

    public boolean isThemed() {
        return themed;
    }

    public void setFromPage(boolean fromPage) {
        this.fromPage = fromPage;
    }

    public boolean isFromPage() {
        return fromPage;
    }
}
