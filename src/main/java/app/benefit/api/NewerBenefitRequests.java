/*
 * Static helpers behind BenefitApi that fetch benefit block lists from two server configs, keep
 * the last good list in CacheManager, and derive single activities and dialog beans from it. The
 * pop config expires after five minutes and posts a change event when refreshed, while the read
 * config is reused until replaced. Derived results go back through the api's getBlockList,
 * getBlockListByFlag or getActByType, so an overriding page changes them too. The dialog helpers
 * pick a style entry, parse its JSON extra, and map to null when a switch is off or data is
 * missing.
 */
package app.benefit.api;

import android.text.TextUtils;

import com.lrz.coroutine.flow.net.RequestException;
import com.evveza.adreader.bean.app.PopFirstOpenBean;
import com.evveza.adreader.bean.cash.BenefitActBean;
import com.evveza.adreader.bean.cash.BenefitBlockBean;
import com.evveza.adreader.bean.cash.BenefitInfoConf;
import com.evveza.adreader.bean.cash.BenefitStyleBean;
import com.evveza.adreader.bean.newerlogindlg.NewerLoginDlgStyleBean;
import com.evveza.adreader.bean.newerlogindlg.NewerLoginTaskBean;
import com.evveza.adreader.cash.newSeven.NewSevenSignBean;
import com.evveza.adreader.event.CashDlgInfoChangeEvent;
import com.evveza.common.util.Util;

import java.util.Arrays;
import java.util.List;

import app.async.task.result.AsyncResult;
import app.core.base.task.ResultSubject;
import app.async.task.result.request.RequestBuilder;
import app.core.base.task.net.RequestFactory;
import sdk.task.core.executor.AsyncExecutor;
import app.base.service.ServiceLocator;
import app.reader.main.util.config.BlockConfigManager;
import app.db.entity.UserSession;
import app.reader.common.cache.CacheManager;
import app.conf.SignConfig;
import app.conf.SignUtil2;
import app.cache.UserSettings;
import lib.event.bus.AppEventBus;

public final class NewerBenefitRequests {
    /**
     * Calls execute() on the pop block list before handing it back; with the default getBlockList,
     * mainShow false means a fresh request.
     */
    public static AsyncResult loadBlocks(BenefitApi api, boolean mainShow) {
        return api.getBlockList(mainShow).execute();
    }

    /**
     * Walks the pop list in server order and returns the first non-null activity whose task type
     * matches, skipping null blocks and empty activity lists; no match maps to null. Example:
     * blocks A [type 4] and B [type 15, type 15] with taskType 15 give B's first activity.
     */
    public static AsyncResult findActByTaskType(BenefitApi api, int taskType) {
        return api.getBlockList(true).map(benefitBlockBeans -> {
            for (BenefitBlockBean block : benefitBlockBeans) {
                if (block == null || block.getActList() == null || block.getActList().size() <= 0)
                    continue;
                for (BenefitActBean act : block.getActList()) {
                    if (act == null || act.getTaskType() != taskType)
                        continue;
                    return act;
                }
            }
            return null;
        });
    }

    public static AsyncResult loadNewerPopBlocks(BenefitApi api, boolean mainShow) {
        // new_pop_time is written with the list on each successful fetch; if it was stored at t
        // and is read at t + 301 000 ms, the list is evicted and the check below falls through to
        // the network. With no timestamp, nothing is evicted.
        Long timer = (Long) CacheManager.get("new_pop_time");
        if (timer != null && System.currentTimeMillis() - timer > 300 * 1000L) { //每次跨越5分钟
            CacheManager.remove("key_memory_newer_pop");
        }
        List<BenefitBlockBean> list = (List<BenefitBlockBean>) CacheManager.get("key_memory_newer_pop");
        // Only mainShow callers reuse a non-empty cached list, returned by pushing it into a
        // ResultSubject wrapped as an AsyncResult, so both paths give the same type.
        if (list != null && list.size() > 0 && mainShow) {
            ResultSubject<List<BenefitBlockBean>> subject = new ResultSubject<List<BenefitBlockBean>>() {
            };
            AsyncResult<List<BenefitBlockBean>> async = AsyncExecutor.fromSubject(subject);
            subject.next(list);
            return async;
        }
        // Clearing first means that while the request runs, or after it fails, no caller gets the
        // old list; only success refills it.
        CacheManager.remove("key_memory_newer_pop");
        return RequestFactory.create(new RequestBuilder<BenefitInfoConf>() {
            {
                setUrl("https://api.bookapp.example/goway/benefit/app/assemble/getPopCfg");
            }
        }).map(bean -> {
            // A null body or data object becomes a RequestException with code -11, the same error
            // the empty-list check below raises.
            if (bean == null || bean.getData() == null) {
                throw new RequestException("数据为空", -11);
            }
            // The blacklist flag is set from isBlack == 1 before the list is checked, so a
            // response without blocks still updates it.
            UserSettings.INSTANCE.setBlacklisted(bean.getData().getIsBlack() == 1);
            List<BenefitBlockBean> beans = bean.getData().getBlockList();
            if (beans == null || beans.size() <= 0) {
                throw new RequestException("数据为空", -11);
            }
            // Storing list and timestamp together starts a new five-minute window; the event tells
            // listeners that cash dialog data changed.
            CacheManager.put("key_memory_newer_pop", beans);
            CacheManager.put("new_pop_time", System.currentTimeMillis());
            AppEventBus.getDefault().post(new CashDlgInfoChangeEvent());
            return beans;
        }).method(1);
    }

    /**
     * Reads the type-15 activity through getActByType and returns the pop part of its first
     * style-1 extra JSON; the subscribe and error lambdas are empty.
     */
    public static AsyncResult fetchFirstOpenPop(BenefitApi api) {
        return api.getActByType(15)
                .subscribe(act1 -> {
                })
                .map(act1 -> {
                    // A missing block config counts as closed here, whereas fetchFirstOpenLogin
                    // and fetchNewerSignWelfare stop only for an existing config with earn-money
                    // closed.
                    if (BlockConfigManager.getInstance().getConfig() == null
                            || BlockConfigManager.getInstance().getConfig().isEarnMoneyClose()) {
                        return null;
                    }
                    if (ServiceLocator.instance.get(SignConfig.class).isShowRedPackage())
                        return null;
                    if (act1 == null || act1.getStyleList() == null || act1.getStyleList().size() <= 0) {
                        return null;
                    }
                    BenefitStyleBean style1 = null;
                    for (BenefitStyleBean bean : act1.getStyleList()) {
                        if (bean.getStyle() == 1) {
                            style1 = bean;
                            break;
                        }
                    }
                    if (style1 == null) {
                        return null;
                    }
                    String extra = style1.getExtra();
                    if (TextUtils.isEmpty(extra)) {
                        return null;
                    }
                    // pop and login are two fields of the same parsed object, read by this method
                    // and fetchFirstOpenLogin respectively.
                    PopFirstOpenBean bean = Util.Gson.fromJson(extra, PopFirstOpenBean.class);
                    if (bean == null) {
                        return null;
                    }
                    return bean.pop;
                }).error(throwable -> {
                });
    }

    /**
     * Same lookup as fetchFirstOpenPop, but it yields the login part, lets a missing block config
     * through and skips the red-package check.
     */
    public static AsyncResult fetchFirstOpenLogin(BenefitApi api) {
        return api.getActByType(15)
                .subscribe(act1 -> {
                })
                .map(act1 -> {
                    if (BlockConfigManager.getInstance().getConfig() != null
                            && BlockConfigManager.getInstance().getConfig().isEarnMoneyClose()) {
                        return null;
                    }
                    if (act1 == null || act1.getStyleList() == null || act1.getStyleList().size() <= 0) {
                        return null;
                    }
                    BenefitStyleBean style1 = null;
                    for (BenefitStyleBean bean : act1.getStyleList()) {
                        if (bean.getStyle() == 1) {
                            style1 = bean;
                            break;
                        }
                    }
                    if (style1 == null) {
                        return null;
                    }
                    String extra = style1.getExtra();
                    if (TextUtils.isEmpty(extra)) {
                        return null;
                    }
                    PopFirstOpenBean bean = Util.Gson.fromJson(extra, PopFirstOpenBean.class);
                    if (bean == null) {
                        return null;
                    }
                    return bean.login;
                }).error(throwable -> {
                });
    }

    /**
     * Builds the sign-in welfare bean from the type-4 activity for one position; posSet "-14"
     * marks the automatic variant (setAuto) and also matches styles that list "14".
     */
    public static AsyncResult fetchNewerSignWelfare(BenefitApi api, String posSet, boolean signOpen) {
        return api.getActByType(4)
                .subscribe(act1 -> {
                })
                .map(act1 -> {
                    if (BlockConfigManager.getInstance().getConfig() != null
                            && BlockConfigManager.getInstance().getConfig().isEarnMoneyClose()) {
                        return null;
                    }
                    // With signOpen true and any position but "-14", a stored sign date equal to
                    // today (yyyy-MM-dd) returns null.
                    String today = SignUtil2.getSign(UserSession.getUserId()).signDate;
                    if (signOpen && !"-14".equals(posSet)
                            && Util.Time.millis2String(System.currentTimeMillis(), "yyyy-MM-dd").equals(today)) {
                        return null;
                    }
                    if (act1 == null || act1.getStyleList() == null
                            || act1.getStyleList().size() <= 0 || TextUtils.isEmpty(act1.getTaskExtra())) {
                        return null;
                    }
                    BenefitStyleBean style1 = null;
                    BenefitStyleBean styleDefault0 = null;
                    BenefitStyleBean touzi = null;

                    // At least eight levels are needed and currentIndex must be inside the list;
                    // for example, eight levels with currentIndex 8 give null.
                    NewerLoginTaskBean newerTask = Util.Gson.fromJson(act1.getTaskExtra(), NewerLoginTaskBean.class);
                    if (newerTask == null || newerTask.getList() == null || newerTask.getList().size() < 8
                            || newerTask.getCurrentIndex() >= newerTask.getList().size()) {
                        return null;
                    }
                    NewerLoginTaskBean.TaskLevelBean taskLevelBean = newerTask.getList().get(newerTask.getCurrentIndex());
                    // With signOpen true, a current level whose rewardStatus is 4 or higher hides
                    // the dialog.
                    if (signOpen && taskLevelBean.rewardStatus >= 4) {
                        return null;
                    }

                    // Among style-1 entries, the last one matching the position wins and the first
                    // is kept as a fallback; the last style-4 entry becomes touzi.
                    for (BenefitStyleBean bean : act1.getStyleList()) {
                        if (bean == null || TextUtils.isEmpty(bean.getPosSet()))
                            continue;
                        if (bean.getStyle() == 1) { //默认配置
                            // Because && binds tighter than ||, this reads ("-14" and the list
                            // holds "14") or the list holds posSet. The parts are compared exactly
                            // without trimming, so "5" matches "3,5" but not "3, 5".
                            if ("-14".equals(posSet) && Arrays.asList(bean.getPosSet().split(",")).contains("14")
                                    || Arrays.asList(bean.getPosSet().split(",")).contains(posSet)) {
                                style1 = bean;
                            }
                            if (styleDefault0 == null) {
                                styleDefault0 = bean;
                            }
                        }
                        if (bean.getStyle() == 4) {
                            touzi = bean;
                        }
                    }
                    // Only "-14" falls back to the first style-1 entry; any other unmatched
                    // position ends in null.
                    if ("-14".equals(posSet) && style1 == null) {
                        style1 = styleDefault0;
                    }

                    if (style1 == null) {
                        return null;
                    }
                    String extra = style1.getExtra();
                    if (TextUtils.isEmpty(extra)) {
                        return null;
                    }
                    NewerLoginDlgStyleBean bean = Util.Gson.fromJson(extra, NewerLoginDlgStyleBean.class);
                    if (bean == null) {
                        return null;
                    }
                    NewSevenSignBean sevenBean = new NewSevenSignBean();
                    sevenBean.setId(act1.getId());
                    sevenBean.setTitle(bean.title);
                    sevenBean.setDesc(bean.desc);
                    sevenBean.setBtn1(bean.btn1);
                    sevenBean.setBtn2(bean.btn2);
                    sevenBean.setBtn3(bean.btn3);
                    sevenBean.setBtn4(bean.btn4);
                    sevenBean.setPos(posSet);
                    sevenBean.setAuto("-14".equals(posSet));
                    if (touzi != null) {
                        sevenBean.setStyleBean(touzi);
                    }

                    // Levels past the eighth are dropped; subList is a view, so the parsed list
                    // itself is not changed.
                    List<NewerLoginTaskBean.TaskLevelBean> list =  newerTask.getList();
                    if (list.size() > 8)
                        list = list.subList(0, 8);
                    for (NewerLoginTaskBean.TaskLevelBean level : list) {
                        NewSevenSignBean.SignDay day = new NewSevenSignBean.SignDay();
                        day.setKey(level.key);
                        day.setNum(level.amount);
                        day.setUnit(level.rewardType);
                        // rewardStatus 5 becomes day status 4, 4 becomes 3 and 2 stays 2; any
                        // other value, such as 0, 1 or 3, becomes 1.
                        if (level.rewardStatus == 5)
                            day.setStatus(4);
                        else if (level.rewardStatus == 4)
                            day.setStatus(3);
                        else if (level.rewardStatus == 2)
                            day.setStatus(2);
                        else
                            day.setStatus(1);
                        sevenBean.getDaysWelfare().add(day);
                    }
                    return sevenBean;
                }).error(throwable -> {
                });
    }

    /**
     * Same pattern as loadNewerPopBlocks for the read config, but the cache never expires, is not
     * cleared before fetching, is requested with POST() and posts no event; mainShow is
     * getBlockListByFlag's useCache flag.
     */
    public static AsyncResult fetchReadCfg(BenefitApi api, boolean mainShow) {
        List<BenefitBlockBean> list = (List<BenefitBlockBean>) CacheManager.get("key_memory_read_cfg");
        if (list != null && list.size() > 0 && mainShow) {
            ResultSubject<List<BenefitBlockBean>> subject = new ResultSubject<List<BenefitBlockBean>>() {
            };
            AsyncResult<List<BenefitBlockBean>> async = AsyncExecutor.fromSubject(subject);
            subject.next(list);
            return async;
        }
        return RequestFactory.create(new RequestBuilder<BenefitInfoConf>() {
            {
                setUrl("https://api.bookapp.example/goway/benefit/app/assemble/getReadCfg");
            }
        }).map(bean -> {
            if (bean == null || bean.getData() == null) {
                throw new RequestException("数据为空", -11);
            }
            UserSettings.INSTANCE.setBlacklisted(bean.getData().getIsBlack() == 1);
            List<BenefitBlockBean> beans = bean.getData().getBlockList();
            if (beans == null || beans.size() <= 0) {
                throw new RequestException("数据为空", -11);
            }
            // Each success replaces the list, and a failure leaves the previous list for later
            // cache hits.
            CacheManager.put("key_memory_read_cfg", beans);
            return beans;
        }).POST();
    }

    /**
     * Same first-match scan as findActByTaskType, but over the read config fetched without its
     * memory cache.
     */
    public static AsyncResult findActByTaskTypeUncached(BenefitApi api, int taskType) {
        return api.getBlockListByFlag(false).map(benefitBlockBeans -> {
            for (BenefitBlockBean block : benefitBlockBeans) {
                if (block == null || block.getActList() == null || block.getActList().size() <= 0)
                    continue;
                for (BenefitActBean act : block.getActList()) {
                    if (act == null || act.getTaskType() != taskType)
                        continue;
                    return act;
                }
            }
            return null;
        });
    }

    /**
     * getBlockListRemote(false) reaches loadNewerPopBlocks with mainShow false, so the pop cache
     * is cleared and refetched.
     */
    public static AsyncResult loadBlocksUncached(BenefitApi api) {
        return api.getBlockListRemote(false);
    }
}
