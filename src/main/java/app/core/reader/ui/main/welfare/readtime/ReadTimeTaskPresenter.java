package app.core.reader.ui.main.welfare.readtime;

import com.evveza.adreader.bean.read.ReadTaskBean;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.adreader.ui.main.welfare.readTimeTask.ScreenReadTimeTaskView;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.adapter.IBaseListener;
import com.evveza.common.ui.mvp.YLPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.reader.bus.event.LoginEvent;
import app.core.reader.ui.task.ReadTimeTaskManager;
import app.db.entity.UserSession;
import app.reader.constants.JsonUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * The read-time task panel: loads the tasks with today's reading time, and claims a task's reward
 * once enough was read.
 */
public class ReadTimeTaskPresenter extends YLPresenter<ScreenReadTimeTaskView, Object> implements IBaseListener {

    private HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getUserId());
        params.put("readSeconds", String.valueOf(ReadTimeTaskManager.getInstance().getDailyReadAge()));
        return params;
    }

    @Override
    public void initData() {
        ApiEngine.postPath("/task/readTime", params(), new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response == null || response.getCode() != 0) {
                    return;
                }
                ReadTaskBean bean = JsonUtils.fromJson(response.getData(), ReadTaskBean.class);
                if (bean != null) {
                    ReadTimeTaskManager.getInstance().setReadTaskBean(bean);
                    EventBus.getDefault().post(new LoginEvent(UserSession.isLogin()));
                }
            }
        });
    }

    public ReadTaskBean getTaskBean() {
        return ReadTimeTaskManager.getInstance().getReadTaskBean();
    }

    public List<ReadTaskBean.ReadAgeBean.ListBean> getReadAgeList() {
        ReadTaskBean bean = getTaskBean();
        if (bean == null || bean.getReadAge() == null || bean.getReadAge().getList() == null) {
            return new ArrayList<>();
        }
        return bean.getReadAge().getList();
    }

    /** Claims the reward of the task at position; the tasks are loaded again afterwards. */
    public void receiveReward(ReadTaskBean.ReadAgeBean.ListBean task, int position) {
        HashMap<String, String> params = params();
        params.put("position", String.valueOf(position));
        ApiEngine.postPath("/task/readTime/reward", params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response != null && response.getCode() == 0) {
                    initData();
                }
            }
        });
    }
}
