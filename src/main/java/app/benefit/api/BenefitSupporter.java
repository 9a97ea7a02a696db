/*
 * Contract for the self object that the benefit helpers use: a Context, plus asynchronous results
 * for the benefit activity with or without cache, a refresh, and the level list.
 */
package app.benefit.api;

import android.content.Context;

import com.evveza.adreader.bean.cash.BenefitActBean;
import com.evveza.adreader.bean.cash.LevelListBean;
import com.evveza.common.ui.mvp.YLSupporter;

import java.util.List;

import app.async.task.result.AsyncResult;

public interface BenefitSupporter extends YLSupporter {

    @Override
    Context getContext();

    AsyncResult<BenefitActBean> getBenefitAct(boolean needCache);

    AsyncResult<BenefitActBean> refreshBenefit();

    AsyncResult<List<LevelListBean>> getLevelList();
}
