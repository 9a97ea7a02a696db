/*
 * Shows read-time tasks as a page inserted into the reader. initView builds the title, today's
 * minutes and the task list from the presenter. While attached to a window, the view listens for
 * LoginEvent to refresh them and to record, in a per-day config, the index of the last task whose
 * reading time has been reached. The presenter must be set before initView runs; otherwise the
 * fields stay null and onLoginEvent returns early.
 */
package com.evveza.adreader.ui.main.welfare.readTimeTask;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.read.ReadTaskBean;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.ui.mvp.YLBaseView;

import app.core.module.base.page.model.ReadTimeTaskRecord;
import app.core.module.base.page.view.FullViewProvider;
import app.core.reader.bus.event.LoginEvent;
import app.core.reader.ui.main.welfare.readtime.ReadTimeTaskPresenter;
import app.core.reader.ui.task.ReadTimeTaskManager;
import app.core.storage.config.ReadTimeShowConfig;
import app.framework.service.ServiceManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 阅读页插页形式 阅读时长任务
 */
public class ScreenReadTimeTaskView extends YLBaseView<ReadTimeTaskPresenter> implements FullViewProvider {

    /**
     * The view fields stay null until initView gets past its presenter and data checks.
     */
    public RecyclerView recyclerView;

    public TextView titleView, todayTimeView;

    public ScreenReadTimeAdapter adapter;

    public ScreenReadTimeTaskView(@NonNull Context context) {
        super(context);
    }

    public ScreenReadTimeTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenReadTimeTaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        // Inflating with this view as root attaches the layout directly to it.
        return inflater.inflate(R.layout.view_book_screen_read_time, this);
    }

    /**
     * 保存当前下标显示状态
     *
     * @param index
     */
    public static void saveShowPosition(int index) {
        //下标保存
        ReadTimeShowConfig showConfig = ServiceManager.INSTANCE.getService(ReadTimeShowConfig.class);
        // The stored positions apply only to the stored date. On a new day the stored list is
        // cleared before the index is added.
        String showDate = showConfig.getShowDate();
        // Dates are compared as yyyy-MM-dd strings.
        String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
        YYLog.logE("ScreenReadTime", "【插屏阅读时长】当前曝光日期 : " + showDate + "   今日日期 ：" + currDate);
        // The stored list is changed in place and then written back with setShowPositions.
        List<Integer> list = showConfig.getShowPositions();
        // On the same day an index is added only if absent. For example, positions [0,2] with
        // index 3 become [0,2,3], while index 2 again leaves the list as it is. An index of -1 is
        // stored like any other.
        if (!TextUtils.isEmpty(showDate) && showDate.equals(currDate)) {
            if (list.contains(Integer.valueOf(index))) {
                YYLog.logE("ScreenReadTime", " saveShow 存储曝光下标 包含当前下标  不可能 ------ " + index);
            } else {
                //不包含当前下标
                list.add(index);
            }
            showConfig.setShowPositions(list);
        } else {
            //日期改变
            showConfig.setShowDate(currDate);
            list.clear();
            list.add(index);
            showConfig.setShowPositions(list);
        }

    }


    /**
     * 查询当前任务可领取的最后一个下标
     *
     * @param data
     * @return
     */
    public int findCurrentTaskIndex(ReadTaskBean data) {
        //可领取奖励的下标， 从最后查询开始，查到第一个可领取的
        int dailyReadAge = data.getDailyReadAge();
        YYLog.logE("ScreenReadTime", "【插屏阅读时长】当前阅读时长 : " + dailyReadAge);
        // This reads getTaskList, not getReadAge().getList(), so the returned index refers to this
        // list.
        List<ReadTimeTaskRecord> list = data.getTaskList();
        if (list == null || list.size() == 0) {
            return -1;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            // Daily read age is in seconds and duration in minutes, hence the factor of 60. With
            // 1900 seconds and durations [5,10,30,60], the search from the end fails at 3600, then
            // matches 30 (1800) and returns 2. Type 2 entries are skipped.
            if (dailyReadAge >= list.get(i).duration * 60 && list.get(i).type != 2) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void initView(View view) {
        // Without a presenter nothing is bound, so the adapter stays null and later login events
        // do nothing.
        if (presenter == null) {
            return;
        }
        final ReadTaskBean data = presenter.getTaskBean();
        List<ReadTaskBean.ReadAgeBean.ListBean> task = presenter.getReadAgeList();
        if (task == null || data == null) {
            return;
        }
        titleView = view.findViewById(R.id.read_time_title);
        todayTimeView = view.findViewById(R.id.read_time_today_time);
        recyclerView = view.findViewById(R.id.read_time_recycler);
        titleView.setText(data.getReadAge().getInsertPageTitle());
        // Integer division turns seconds into whole minutes; for example, 119 seconds shows 1.
        // This reads the manager's value, while onLoginEvent reads the presenter's task bean.
        todayTimeView.setText(ReadTimeTaskManager.getInstance().getDailyReadAge() / 60 + "");
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new ScreenReadTimeAdapter(view.getContext(), presenter);
        recyclerView.setAdapter(adapter);
        adapter.replace(task);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        YYLog.logE("ScreenReadTime", "onAttachedToWindow == ");
        // Registering on attach and unregistering on detach keeps the view subscribed only while
        // on screen. The two calls must stay paired, since registering the same subscriber twice
        // makes EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        YYLog.logE("ScreenReadTime", "onDetachedFromWindow == ");
        EventBus.getDefault().unregister(this);
    }

    /**
     * The MAIN thread mode lets the handler touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        YYLog.logE("ScreenReadTime", "刷新插页阅读时长任务1 == ");
        if (adapter == null || presenter == null || titleView == null || todayTimeView == null) {
            return;
        }
        ReadTaskBean data = presenter.getTaskBean();
        if (data == null) {
            return;
        }
        titleView.setText(data.getReadAge().getInsertPageTitle());
        todayTimeView.setText(data.getDailyReadAge() / 60 + "");
        adapter.replace(data.getReadAge().getList());
        YYLog.logE("ScreenReadTime", "刷新插页阅读时长任务2 配置返回累计阅读时长 == " + data.getDailyReadAge());
        // The index is saved even when it is -1, which happens when no task is reached or the task
        // list is empty.
        saveShowPosition(findCurrentTaskIndex(data));
    }

}
