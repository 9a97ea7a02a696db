package app.benefit.api;

import com.evveza.adreader.bean.app.PopFirstOpenItemBean;
import com.evveza.adreader.bean.cash.BenefitActBean;
import com.evveza.adreader.bean.cash.BenefitBlockBean;
import com.evveza.adreader.cash.newSeven.NewSevenSignBean;
import com.evveza.common.ui.mvp.YLSupporter;

import java.util.List;

import app.async.task.result.AsyncResult;

/**
 * Block lists come in cached, remote and flag-selected variants.
 */
public interface BenefitApi extends YLSupporter {
    AsyncResult<List<BenefitBlockBean>> getBlockList(boolean isMainShow);

    AsyncResult<List<BenefitBlockBean>> getBlockListByFlag(boolean useCache);

    AsyncResult<List<BenefitBlockBean>> getBlockListCached();

    AsyncResult<List<BenefitBlockBean>> getBlockListRemote(boolean isMainShow);

    AsyncResult<BenefitActBean> getActByType(int type);

    AsyncResult<PopFirstOpenItemBean> getPopFirstOpenItem();

    AsyncResult<PopFirstOpenItemBean> getPopFirstOpenLoginItem();

    AsyncResult<NewSevenSignBean> getSignWelfare(String pos, boolean fetchDone);

    AsyncResult<BenefitActBean> getActByTypeCached(int type);
}
