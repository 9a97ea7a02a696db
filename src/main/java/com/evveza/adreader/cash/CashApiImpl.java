package com.evveza.adreader.cash;

import android.content.Context;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.RegisterBean;
import com.evveza.adreader.bean.app.PopFirstOpenItemBean;
import com.evveza.adreader.bean.cash.BenefitActBean;
import com.evveza.adreader.bean.cash.BenefitBlockBean;
import com.evveza.adreader.bean.cash.CashAccountBean;
import com.evveza.adreader.bean.cash.LevelListBean;
import com.evveza.adreader.bean.cash.NotifyEntity;
import com.evveza.adreader.bean.cash.PurseWithDrawBean;
import com.evveza.adreader.cash.newSeven.NewSevenSignBean;

import java.util.List;

import app.async.task.result.AsyncResult;
import app.benefit.api.BenefitHelper;
import app.benefit.api.CashAccountHelper;
import app.benefit.api.CashApi;
import app.benefit.api.NewerBenefitRequests;

/**
 * The cash and benefit requests for a screen that is not itself a CashApi: each call is the
 * shared helper's, with this object as the API (context = the given one, else the app's).
 */
public class CashApiImpl implements CashApi {

    private final Context context;

    public CashApiImpl() {
        this(null);
    }

    public CashApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context != null ? context : EvveZaApplication.getContext();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<BenefitActBean> getBenefitAct(boolean needCache) {
        return BenefitHelper.fetchBenefitAct(this, needCache);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<BenefitActBean> refreshBenefit() {
        return BenefitHelper.fetchBenefitActNoCache(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<List<LevelListBean>> getLevelList() {
        return BenefitHelper.fetchStyleList(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<List<BenefitBlockBean>> getBlockList(boolean isMainShow) {
        return NewerBenefitRequests.loadNewerPopBlocks(this, isMainShow);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<List<BenefitBlockBean>> getBlockListByFlag(boolean useCache) {
        return NewerBenefitRequests.fetchReadCfg(this, useCache);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<List<BenefitBlockBean>> getBlockListCached() {
        return NewerBenefitRequests.loadBlocksUncached(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<List<BenefitBlockBean>> getBlockListRemote(boolean isMainShow) {
        return NewerBenefitRequests.loadBlocks(this, isMainShow);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<BenefitActBean> getActByType(int type) {
        return NewerBenefitRequests.findActByTaskType(this, type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<BenefitActBean> getActByTypeCached(int type) {
        return NewerBenefitRequests.findActByTaskTypeUncached(this, type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<PopFirstOpenItemBean> getPopFirstOpenItem() {
        return NewerBenefitRequests.fetchFirstOpenPop(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<PopFirstOpenItemBean> getPopFirstOpenLoginItem() {
        return NewerBenefitRequests.fetchFirstOpenLogin(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<NewSevenSignBean> getSignWelfare(String pos, boolean fetchDone) {
        return NewerBenefitRequests.fetchNewerSignWelfare(this, pos, fetchDone);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<RegisterBean> fetchRegister() {
        return CashAccountHelper.registerAccount(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<NotifyEntity> fetchNotify(int type, String from, int moneyCents) {
        return CashAccountHelper.notifyReward(this, type, from, moneyCents);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<CashAccountBean> fetchCashAccount(boolean inCash) {
        return CashAccountHelper.fetchAccountInfo(this, inCash);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<NotifyEntity> fetchNotifyByKey(String key, int moneyCents) {
        return CashAccountHelper.loadRewardPage(this, key, moneyCents);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<String> fetchUserToken() {
        return CashAccountHelper.fetchRewardToken(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AsyncResult<PurseWithDrawBean> fetchPurseWithdraw() {
        return CashAccountHelper.fetchWithDrawConfig(this);
    }
}
