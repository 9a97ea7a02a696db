/*
 * Handles the cash account calls: account info, registration, reward token, withdraw configuration
 * and reward notification. Most return an AsyncResult, either from a request built by
 * RequestFactory or from a ResultSubject filled locally. The shared state is the cash amount and
 * coin count stored per user through UserCoinUtil: fetchAccountInfo reads or refreshes them, and
 * notifyReward adds rewards to them. notifyReward needs a token first, so it chains
 * self.fetchUserToken before its own request.
 */
package app.benefit.api;

import android.widget.Toast;

import com.lrz.coroutine.flow.net.RequestException;
import com.evveza.adreader.bean.RegisterBean;
import com.evveza.adreader.bean.cash.CashAccountBean;
import com.evveza.adreader.bean.cash.NotifyEntity;
import com.evveza.adreader.bean.cash.PurseWithDrawBean;
import com.evveza.common.BaseEntity;
import com.evveza.common.util.Util;

import java.util.UUID;

import app.core.base.AppLogger;
import sdk.task.core.executor.AsyncExecutor;
import app.async.task.result.AsyncResult;
import app.core.base.task.ResultSubject;
import app.core.base.task.net.AdReporter;
import app.core.base.task.net.ErrorCallback;
import app.core.base.task.net.RequestFactory;
import app.base.service.ServiceLocator;
import app.reader.benefit.event.BenefitUpdateEvent;
import core.app.read.stat.event.RewardEvent;
import app.db.entity.UserSession;
import app.reader.core.view.ToastUtil2;
import app.conf.AccountConfig;
import app.conf.UserCoinUtil;
import lib.event.bus.EventDispatcher;

public final class CashAccountHelper {

    /**
     * 获取用户账户信息，非刷新且本地已有数据时直接返回本地的金额和金币
     */
    public static AsyncResult fetchAccountInfo(CashApi self, boolean refresh) {
        // The network is used when a refresh is asked for or when AccountConfig holds no coin
        // value yet; otherwise the stored values are returned.
        if (refresh || ServiceLocator.instance.get(AccountConfig.class).getUserCoin() == null) {
            return RequestFactory.request(new AdReporter<CashAccountBean>() {
                {
                    setUrl("https://api.example/goway/benefit/app/account/getInfo");
                }
            })//自定义的Api
                    .subscribe(entity -> {//subscribe订阅监听
                        // Values are stored only when data is present: cash goes to the user
                        // amount and coins to the user coin count.
                        if (entity.getData() != null) {
                            UserCoinUtil.setUserAmount(UserSession.getUserId(), entity.getData().getCash());
                            UserCoinUtil.setUserCoin(UserSession.getUserId(), entity.getData().getCoins());
                        }
                    })
                    .method(1);//POST,GET两种请求方式可选
        }
        final ResultSubject<CashAccountBean> subject = new ResultSubject<CashAccountBean>() {};
        AsyncResult failure = AsyncExecutor.create(subject);
        // Builds a response from the stored values, so callers read the same shape as a network
        // reply.
        CashAccountBean bean = new CashAccountBean();
        bean.setData(new CashAccountBean.CashAccount());
        bean.getData().setCash(UserCoinUtil.getUserAmount(UserSession.getUserId()));
        bean.getData().setCoins(UserCoinUtil.getUserCoin(UserSession.getUserId()));
        subject.next(bean);
        return failure;
    }

    /**
     * 注册，并获取用户基础信息
     */
    public static AsyncResult registerAccount(CashApi self) {
        return RequestFactory.request(new AdReporter<RegisterBean>() {
            {
                setUrl("https://api.example/goway/benefit/app/account/register");
            }
        })//自定义的Api
                .subscribe(entity -> {//subscribe订阅监听
                    // A positive transAmount is recorded under the current user id in
                    // AccountConfig's coin change store. Zero or missing data records nothing.
                    if (entity != null && entity.getData() != null && entity.getData().getTransAmount() > 0) {
                        ServiceLocator.instance.get(AccountConfig.class).getCoinChange().put(UserSession.getUserId(), entity.getData().getTransAmount());
                    }
                })
                .POST();
    }

    /**
     * 领取令牌
     */
    public static AsyncResult fetchRewardToken(CashApi self) {
        return RequestFactory.request(new AdReporter<BaseEntity<String>>() {
            {
                setUrl("https://api.example/goway/benefit/app/reward/getToken");
            }
        })
                .map(v -> {
                    // A missing token becomes a RequestException with code -1, and the error
                    // callback shows its message as a short toast.
                    if (v == null || v.getData() == null) {
                        throw new RequestException("领取失败，请重新尝试", -1);
                    }
                    return v.getData();
                })
                .error((ErrorCallback)e -> ToastUtil2.show(Util.getApp(), e.getMessage(), Toast.LENGTH_SHORT))
                .POST();//POST,GET两种请求方式可选
    }

    /**
     * 提现配置
     */
    public static AsyncResult fetchWithDrawConfig(CashApi self) {
        return RequestFactory.request(new AdReporter<PurseWithDrawBean>() {
            {
                setUrl("https://api.example/goway/benefit/app/withdraw/getCfg");
                // reqType is sent as "2". Failures are only logged with their code and show no
                // toast.
                addParam("reqType","2");
            }
        })//自定义的Api
                .error((ErrorCallback)e -> AppLogger.error("CashAccountSupporter","code ="+e.getCode(), e))
                .POST();//POST,GET两种请求方式可选
    }

    /**
     * 领取奖励
     */
    public static AsyncResult notifyReward(CashApi self, int ecpm, String codeId, int source) {
        //创建一个响应式流，只包含一个成功或失败的结果，
        final ResultSubject<NotifyEntity> subject = new ResultSubject<NotifyEntity>() {};
        // The returned result is backed by this subject and completes later, when either the token
        // fetch or the notify request pushes an entity or an error into it.
        AsyncResult<NotifyEntity> failure = AsyncExecutor.create(subject);
        self.fetchUserToken()
            .error((ErrorCallback)e -> subject.next(e))
            .subscribe(token->{
                RequestFactory.request(new AdReporter<NotifyEntity>() {
                    {
                        setUrl("https://api.example/goway/benefit/app/reward/notify");
                        addParam("key", codeId);
                        // Each notify gets a fresh transaction id: a random UUID with its hyphens
                        // removed, giving 32 hex characters.
                        addParam("transId", UUID.randomUUID().toString().replace("-","").toLowerCase());
                        addParam("token", token);
                        addParam("ecpm", ""+ecpm);
                    }
                })
                        .error((ErrorCallback)e -> {
                            // Code 114015 also refreshes the benefit activity and code 115021 also
                            // shows its message. Every error is then forwarded to the subject.
                            if (e.getCode() == 114015) {
                                self.refreshBenefit();

                            }
                            if (e.getCode() == 115021) {
                                ToastUtil2.show(Util.getApp(), e.getMessage(),Toast.LENGTH_SHORT);
                            }
                            subject.next(e);
                        })
                        .subscribe(entity -> {
                            if (entity == null || entity.getData() == null) {
                                throw new RequestException("领取失败，请重新尝试", -2);
                            }
                            if (entity.getData().getRewardType() == 1) {
                                // Reward type 1 adds to the stored amount and type 2 adds to the
                                // coin count. For example, an amount of 100 and a rewardAmount of
                                // 30 with type 1 stores 130. Other types change neither value.
                                int coin = UserCoinUtil.getUserAmount(UserSession.getUserId()) + entity.getData().getRewardAmount();
                                UserCoinUtil.setUserAmount(UserSession.getUserId(), coin);
                            } else if (entity.getData().getRewardType() == 2) {
                                int gold = UserCoinUtil.getUserCoin(UserSession.getUserId()) + entity.getData().getRewardAmount();
                                UserCoinUtil.setUserCoin(UserSession.getUserId(), gold);
                            }
                            // RewardEvent is posted only for a positive amount. BenefitUpdateEvent
                            // is posted on every valid reply, before the subject gets the entity.
                            if (entity.getData().getRewardAmount() > 0) {
                                EventDispatcher.getDefault().post(new RewardEvent(entity.getData().getRewardType(), source));
                            }
                            EventDispatcher.getDefault().post(new BenefitUpdateEvent());
                            subject.next(entity);
                        })
                        .POST();//POST,GET两种请求方式可选
            })
        ;
        //题外：返回一个AsyncResult包含上面的响应式流
        return failure;
    }

    /**
     * Delegates to fetchNotify with 0 as the first argument, followed by the given tid and type.
     */
    public static AsyncResult loadRewardPage(CashApi self,String rewardTid, int type) {
        return self.fetchNotify(0,rewardTid,type);
    }
}
