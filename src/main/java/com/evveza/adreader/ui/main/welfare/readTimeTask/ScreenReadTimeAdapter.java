/*
 * Supplies read-age task entries to a RecyclerView, picking one of two row layouts and handing
 * every row to ScreenReadTimeTaskHolder for binding.
 */
package com.evveza.adreader.ui.main.welfare.readTimeTask;

import android.content.Context;
import android.view.View;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.read.ReadTaskBean;
import com.evveza.common.adapter.IBaseListener;
import com.evveza.common.adapter.RecyclerAdapter;

import app.core.reader.ui.task.ReadTimeTaskManager;

public class ScreenReadTimeAdapter extends RecyclerAdapter<ReadTaskBean.ReadAgeBean.ListBean> {

    public ScreenReadTimeAdapter(Context context, IBaseListener listener) {
        super(context, listener);
    }

    @Override
    public int getItemViewType(int position, ReadTaskBean.ReadAgeBean.ListBean data) {
        // The layout is chosen from the task list held by ReadTimeTaskManager, not from the row
        // passed in. With more than 8 entries every row gets the "more" layout, so all rows share
        // one view type.
        if (ReadTimeTaskManager.getInstance().hasReadTask() && ReadTimeTaskManager.getInstance().getReadTaskBean().getReadAge().getList().size() > 8) {
            return R.layout.item_screen_read_time_task_more;
        }
        return R.layout.item_screen_read_time_task;
    }

    @Override
    public ViewHolder<ReadTaskBean.ReadAgeBean.ListBean> onCreateViewHolder(View itemView, int type) {
        // The type is ignored, so both layouts must contain every view id the holder looks up.
        return new ScreenReadTimeTaskHolder(itemView);
    }

    /**
     * Nothing is done here; all per-row display is set in ScreenReadTimeTaskHolder.onBind.
     */
    @Override
    public void update(ReadTaskBean.ReadAgeBean.ListBean data, ViewHolder<ReadTaskBean.ReadAgeBean.ListBean> holder) {

    }
}
