package app.reader.main.api;

import com.evveza.adreader.bean.cash.BenefitActBean;
import com.evveza.adreader.cash.CashApiImpl;
import com.evveza.adreader.cash.newSeven.NewSevenSignBean;

import app.base.core.task.AsyncRequest;
import app.base.service.ServiceLocator;
import app.conf.SignConfig;

/**
 * The cash dialogs' requests to the benefit service: withdrawal config and withdrawing, the cash
 * account, prizes, the red package, the new user's and the cash sign-in, and the cash tasks.
 */
public final class CashDialogApi {
    private static final String BENEFIT = "/goway/benefit/app";

    private CashDialogApi() {
    }

    public static AsyncRequest cashConfigTask(MainDialogApi api, boolean refresh) {
        return DialogRequests.path(BENEFIT + "/withdraw/getCfg", "refresh", DialogRequests.flag(refresh));
    }

    public static AsyncRequest cashWithdrawTask(MainDialogApi api, int id) {
        return DialogRequests.path(BENEFIT + "/withdraw/apply", "id", String.valueOf(id));
    }

    public static AsyncRequest cashInfoTask(MainDialogApi api, boolean refresh) {
        return DialogRequests.path(BENEFIT + "/account/getInfo", "refresh", DialogRequests.flag(refresh));
    }

    public static AsyncRequest cashPrizeTask(MainDialogApi api, int id) {
        return DialogRequests.path(BENEFIT + "/reward/getToken", "id", String.valueOf(id));
    }

    /**
     * The red package: the benefit act of type 15 while the sign config shows red packages (none
     * otherwise), as the reading page gets it.
     */
    public static AsyncRequest<BenefitActBean> redPackageTask(MainDialogApi api) {
        return new AsyncRequest<>(new CashApiImpl().getActByType(15)
                .map(act -> ServiceLocator.instance.get(SignConfig.class).isShowRedPackage() ? act : null));
    }

    /**
     * The new user's seven-day sign-in of the given position (NewSevenSignBean, null when there is
     * none to show), as the benefit requests make it from the new user's sign act.
     */
    public static AsyncRequest<NewSevenSignBean> newUserSignTask(MainDialogApi api, String source, boolean refresh) {
        return new AsyncRequest<>(new CashApiImpl().getSignWelfare(source, refresh));
    }

    public static AsyncRequest cashAccountTask(MainDialogApi api) {
        return DialogRequests.path(BENEFIT + "/account/getInfo");
    }

    public static AsyncRequest cashSignTask(MainDialogApi api, boolean refresh) {
        return DialogRequests.path("/sign/adSignInfo", "refresh", DialogRequests.flag(refresh));
    }

    public static AsyncRequest cashTaskListTask(MainDialogApi api) {
        return DialogRequests.path(BENEFIT + "/assemble/getWelfareCfg");
    }
}
