/*
 * Static hub for finishing a payment. The caller first records the business type and a success
 * listener with setBizType. handleBuySuccess later runs the follow-up for that type, calls buy on
 * each view in ViewStackManager, then notifies the listener. A separate pay-state listener fires
 * once on notifyPayState.
 */
package app.pay.event;

import android.content.Context;

import com.evveza.adreader.service.api.ChapterApi;
import com.evveza.adreader.service.api.UserApi;

import java.util.Date;

import app.db.entity.UserSession;

public class PayFlow {
    public static final int TYPE_BUY = 1;
    public static final int TYPE_VIP = 2;
    public static final int TYPE_RENEW = 3;
    public static final int TYPE_OTHER = 4;
    public static final int TYPE_CASH = 5;

    private static PayStateListener payStateListener;

    private static BuySucceedListener buyListener;
    private static int bizType;

    public static void setBizType(int type, BuySucceedListener event) {
        bizType = type;
        buyListener = event;
    }

    /**
     * Buy and renew move the VIP check time one minute ahead (now + 60 000 ms) and re-request VIP
     * info; VIP sets auto-buy from isAuto; other or unset types run only the view and listener
     * steps.
     */
    public static void handleBuySuccess(Context context, boolean isAuto) {
        switch (bizType) {
            case TYPE_BUY:
            case TYPE_RENEW:
                Date lastLabel = new Date();
                long t = System.currentTimeMillis() + 60 * 1000L;
                lastLabel.setTime(t);
                UserSession.setVipCheckTime(lastLabel);
                UserApi.instance().getUserVipInfo(context, 0, null);
                break;
            case TYPE_VIP:
                ChapterApi.instance().setAutoBuy(isAuto);
                break;
            default:
                break;
        }
        ViewStackManager.getInstance().buyInViews();
        if (buyListener != null) {
            buyListener.buySucceed(bizType);
        }
    }

    public static void notifyPayState() {
        if (payStateListener != null) {
            payStateListener.onPayStateChanged();
            // Clearing after the call makes the listener one-shot, so later notifications do
            // nothing until it is set again.
            payStateListener = null;
        }
    }

    public static void setPayStateListener(PayStateListener event) {
        payStateListener = event;
    }

    public interface PayStateListener {
        void onPayStateChanged();
    }

    public interface BuySucceedListener {
        void buySucceed(int buyType);
    }
}
