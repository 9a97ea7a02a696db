/*
 * Loads the benefit activity and the video task level list as asynchronous results.
 * fetchBenefitAct either replays a memory-cached activity or requests the welfare configuration,
 * validates it and caches the chosen activity. fetchStyleList and fetchBenefitActNoCache reach it
 * only through the supporter's getBenefitAct. The cache key "key_memory_benefit_list" is the state
 * shared between network loads and later cached reads.
 */
package app.benefit.api;

import android.content.Context;
import android.text.TextUtils;

import com.lrz.coroutine.flow.net.RequestException;
import com.evveza.adreader.bean.cash.BenefitActBean;
import com.evveza.adreader.bean.cash.BenefitBlockBean;
import com.evveza.adreader.bean.cash.BenefitInfoConf;
import com.evveza.adreader.bean.cash.BenefitStyleBean;
import com.evveza.adreader.bean.cash.LevelListBean;
import com.evveza.adreader.bean.cash.TaskVideoStyleDTO;
import com.evveza.common.util.Util;

import java.util.List;

import sdk.task.core.executor.AsyncExecutor;
import app.async.task.result.AsyncResult;
import app.core.base.task.ResultSubject;
import app.core.base.task.net.AdReporter;
import app.core.base.task.net.RequestFactory;
import app.reader.benefit.event.BenefitRefreshEvent;
import app.reader.common.cache.CacheUtil;
import lib.event.bus.EventDispatcher;

public final class BenefitHelper {

    public static Context getContext(BenefitSupporter self) {
        return null;
    }

    /**
     * Every validation failure below raises a RequestException with code -11.
     */
    public static AsyncResult fetchBenefitAct(BenefitSupporter self,boolean needCache) {
        BenefitActBean bean = (BenefitActBean) CacheUtil.get("key_memory_benefit_list");
        //福利项缓存存在的情况下，并且支持使用缓存的情况下，直接返回缓存对应的数据
        if (bean != null&&needCache){
            // On a cache hit the subject is wrapped first and then given the cached bean, so no
            // request is made.
            final ResultSubject<BenefitActBean> subject = new ResultSubject<BenefitActBean>() {};
            AsyncResult failure = AsyncExecutor.create(subject);
            subject.next(bean);
            return failure;
        }
        return RequestFactory.request(new AdReporter<BenefitInfoConf>() {
                    {
                        setUrl("https://api.example/goway/benefit/app/assemble/getWelfareCfg");
                    }
                })//自定义的Api
                .map(v->{
                    // Only the first block and its first activity are used, and a missing level at
                    // any depth counts as empty data.
                    if (v == null || v.getData() == null)throw new RequestException("数据为空", -11);
                    List<BenefitBlockBean> list = v.getData().getBlockList();
                    if (list == null || list.size() <= 0) throw new RequestException("数据为空", -11);
                    BenefitBlockBean blockBean = list.get(0);
                    if (blockBean == null) throw new RequestException("数据为空", -11);
                    List<BenefitActBean> actList = blockBean.getActList();
                    if (actList == null || actList.size() <= 0) throw new RequestException("数据为空", -11);
                    BenefitActBean benefitActBean = actList.get(0);
                    // Only task type 2 is accepted, and later activities in the list are not
                    // searched.
                    if (benefitActBean.getTaskType() != 2) throw new RequestException("数据为空", -11);
                    // The activity is cached before the refresh event is posted, so listeners can
                    // read the new activity.
                    CacheUtil.put("key_memory_benefit_list",benefitActBean);
                    EventDispatcher.getDefault().post(new BenefitRefreshEvent());
                    return benefitActBean;
                })
                .POST();//POST,GET两种请求方式可选
    }

    public static AsyncResult fetchStyleList(BenefitSupporter self) {
        // Passes true, so an activity already in the memory cache is reused rather than requested
        // again.
        return self.getBenefitAct(true).map(benefitActBean -> {
            if (benefitActBean == null)throw new RequestException("数据为空", -11);
            List<BenefitStyleBean> styleList = benefitActBean.getStyleList();
            if (styleList == null || styleList.size() <= 0)throw new RequestException("数据为空", -11);
            BenefitStyleBean styleBean = styleList.get(0);
            if (styleBean == null || TextUtils.isEmpty(styleBean.getExtra()))throw new RequestException("数据为空", -11);
            // This is a substring test: a posSet of "3" passes, and so do "13" or "1,3".
            if(TextUtils.isEmpty(styleBean.getPosSet()) || !styleBean.getPosSet().contains("3"))throw new RequestException("数据为空", -11);
            // Levels are parsed anew on each call, so the merge below never changes the cached
            // activity's JSON strings.
            TaskVideoStyleDTO dto = Util.Gson.fromJson(styleBean.getExtra(), TaskVideoStyleDTO.class);
            if (dto == null)throw new RequestException("数据为空", -11);
            List<LevelListBean> list = dto.getList();
            if (list == null || list.size() <= 0)throw new RequestException("数据为空", -11);
            String taskExtra = benefitActBean.getTaskExtra();
            // With no task extra, the levels carry only their style data.
            if (TextUtils.isEmpty(taskExtra))return list;
            TaskVideoStyleDTO dtoTask = Util.Gson.fromJson(taskExtra, TaskVideoStyleDTO.class);
            if(dtoTask != null && dtoTask.getList() != null){
                List<LevelListBean> listTask = dtoTask.getList();
                // Levels are merged by index, not by key. With 5 levels and 3 task entries, levels
                // 0 to 2 take key, reward status, finish count and count, and levels 3 and 4 keep
                // their parsed values.
                for (int i = 0; i < list.size(); i++) {
                    if(i < listTask.size()){
                        list.get(i).setKey(listTask.get(i).getKey());
                        list.get(i).setRewardStatus(listTask.get(i).getRewardStatus());
                        list.get(i).setFinishCount(listTask.get(i).getFinishCount());
                        list.get(i).setCount(listTask.get(i).getCount());
                    }
                }
            }
            return list;
        });
    }


    /**
     * Passes needCache as false, which in fetchBenefitAct skips the cached activity and forces the
     * request.
     */
    public static AsyncResult fetchBenefitActNoCache(BenefitSupporter self){
        return self.getBenefitAct(false);
    }
}
