/*
 * Contract for cash pages that mixes BenefitSupporter with the BenefitApi defaults and adds six
 * abstract requests (register, notify by type or by key, cash account, user token, purse
 * withdrawal) that each implementer supplies as AsyncResults.
 */
package app.benefit.api;

import com.evveza.adreader.bean.RegisterBean;
import com.evveza.adreader.bean.cash.CashAccountBean;
import com.evveza.adreader.bean.cash.NotifyEntity;
import com.evveza.adreader.bean.cash.PurseWithDrawBean;

import app.async.task.result.AsyncResult;

public interface CashApi extends BenefitSupporter, BenefitApi {
    AsyncResult<RegisterBean> fetchRegister();

    AsyncResult<NotifyEntity> fetchNotify(int type, String from, int moneyCents);

    AsyncResult<CashAccountBean> fetchCashAccount(boolean inCash);

    AsyncResult<NotifyEntity> fetchNotifyByKey(String key, int moneyCents);

    AsyncResult<String> fetchUserToken();

    AsyncResult<PurseWithDrawBean> fetchPurseWithdraw();
}
