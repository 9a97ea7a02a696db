package app.reader.common.cash.api;

import com.evveza.adreader.cash.CashApiImpl;

/**
 * The one shared cash and benefit API (the requests of CashApiImpl, without a screen's context).
 */
public final class CashBenefitApi extends CashApiImpl {
    public static final CashBenefitApi INSTANCE = new CashBenefitApi();

    private CashBenefitApi() {
    }
}
