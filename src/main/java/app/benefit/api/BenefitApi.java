/*
 * Default methods that hand each benefit request to the matching static helper in
 * NewerBenefitRequests. They pass this as the api, so the helpers call back into getBlockList,
 * getBlockListByFlag and getActByType and pick up any override an implementer supplies. The
 * pop-config block list feeds getBlockList, getBlockListRemote, getBlockListCached, getActByType
 * and the dialog beans. The read-config list feeds getBlockListByFlag and getActByTypeCached.
 */
package app.benefit.api;

import com.evveza.adreader.bean.app.PopFirstOpenItemBean;
import com.evveza.adreader.bean.cash.BenefitActBean;
import com.evveza.adreader.bean.cash.BenefitBlockBean;
import com.evveza.adreader.cash.newSeven.NewSevenSignBean;
import com.evveza.common.ui.mvp.YLSupporter;

import java.util.List;

import app.async.task.result.AsyncResult;

/**
 * Block lists come in cached, remote and flag-selected variants. The requests themselves are
 * NewerBenefitRequests' (the implementations every page that mixes this in shares).
 */
@SuppressWarnings("unchecked")
public interface BenefitApi extends YLSupporter {
    default AsyncResult<List<BenefitBlockBean>> getBlockList(boolean isMainShow) {
        return NewerBenefitRequests.loadNewerPopBlocks(this, isMainShow);
    }

    default AsyncResult<List<BenefitBlockBean>> getBlockListByFlag(boolean useCache) {
        return NewerBenefitRequests.fetchReadCfg(this, useCache);
    }

    /**
     * Resolves through loadBlocksUncached to getBlockListRemote(false) and then
     * getBlockList(false), so the in-memory pop list is dropped and fetched again instead of
     * reused.
     */
    default AsyncResult<List<BenefitBlockBean>> getBlockListCached() {
        return NewerBenefitRequests.loadBlocksUncached(this);
    }

    default AsyncResult<List<BenefitBlockBean>> getBlockListRemote(boolean isMainShow) {
        return NewerBenefitRequests.loadBlocks(this, isMainShow);
    }

    default AsyncResult<BenefitActBean> getActByType(int type) {
        return NewerBenefitRequests.findActByTaskType(this, type);
    }

    default AsyncResult<PopFirstOpenItemBean> getPopFirstOpenItem() {
        return NewerBenefitRequests.fetchFirstOpenPop(this);
    }

    default AsyncResult<PopFirstOpenItemBean> getPopFirstOpenLoginItem() {
        return NewerBenefitRequests.fetchFirstOpenLogin(this);
    }

    default AsyncResult<NewSevenSignBean> getSignWelfare(String pos, boolean fetchDone) {
        return NewerBenefitRequests.fetchNewerSignWelfare(this, pos, fetchDone);
    }

    /**
     * Searches the read config fetched by getBlockListByFlag(false), which skips the in-memory
     * read-config list on each call.
     */
    default AsyncResult<BenefitActBean> getActByTypeCached(int type) {
        return NewerBenefitRequests.findActByTaskTypeUncached(this, type);
    }
}
