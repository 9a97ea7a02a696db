package com.evveza.adreader.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.adreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.reader.main.ui.record.model.BaseItem;
import app.reader.main.ui.record.model.RechargeItem;

/**
 * A record list (here the recharge records) groups its rows: every record of the pages loaded is a
 * row of the list's own kind, in the order the pages came; the last page ends with one tips row and
 * a failed load with one retry row; the next page is asked from the last record's id, once the
 * trailing placeholder row is taken off.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordAdapterTest {

    private static final int RECHARGE = 1;

    private static RechargeItem recharge(String id, int amount, String time) {
        RechargeItem item = new RechargeItem();
        item.itemId = id;
        item.amount = amount;
        item.createTime = time;
        item.payPlatDesc = "微信";
        item.payAmountDesc = "¥" + amount / 100;
        return item;
    }

    private static BaseItem placeholder(String id) {
        BaseItem item = new BaseItem();
        item.itemId = id;
        return item;
    }

    private static RecyclerView show(RecordAdapter adapter) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 10000));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        ShadowLooper.idleMainLooper();
        return list;
    }

    @Test
    public void pagesOfRecordsAreRowsOfTheListKindAndTheLastPageEndsWithTips() {
        List<String> retries = new ArrayList<>();
        RecordAdapter adapter = new RecordAdapter(RECHARGE, new RecordAdapter.RecordClickListener() {
            @Override
            public void onCoverClick(BaseItem data) {
            }

            @Override
            public void onItemClick(BaseItem data) {
            }

            @Override
            public void onRetryClick() {
                retries.add("retry");
            }
        });
        assertEquals("", adapter.getLastCursor());

        adapter.appendRecords(Arrays.asList(recharge("31", 600, "2024-05-01"), recharge("30", 3000, "2024-04-28")));
        assertEquals("30", adapter.getLastCursor());
        adapter.appendRecords(Arrays.asList(recharge("12", 1200, "2024-03-02")));
        adapter.addRecord(placeholder("-2"));

        assertEquals(4, adapter.getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(RECHARGE, adapter.getItemViewType(i));
        }
        assertEquals(-2, adapter.getItemViewType(3));

        RecyclerView list = show(adapter);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertTrue(first instanceof RecordAdapter.RechargeViewHolder);
        assertEquals("600阅币", ((RecordAdapter.RechargeViewHolder) first).titleView.getText().toString());
        assertEquals("充值时间：2024-04-28",
                ((RecordAdapter.RechargeViewHolder) list.findViewHolderForAdapterPosition(1)).timeView.getText().toString());
        assertEquals("1200阅币",
                ((RecordAdapter.RechargeViewHolder) list.findViewHolderForAdapterPosition(2)).titleView.getText().toString());
        assertTrue(list.findViewHolderForAdapterPosition(3) instanceof RecordAdapter.TipsViewHolder);
    }

    @Test
    public void aFailedPageEndsWithOneRetryRowAndTheNextPageFollowsTheLastRecord() {
        List<String> retries = new ArrayList<>();
        RecordAdapter adapter = new RecordAdapter(RECHARGE, new RecordAdapter.RecordClickListener() {
            @Override
            public void onCoverClick(BaseItem data) {
            }

            @Override
            public void onItemClick(BaseItem data) {
            }

            @Override
            public void onRetryClick() {
                retries.add("retry");
            }
        });
        adapter.appendRecords(Arrays.asList(recharge("31", 600, "2024-05-01"), recharge("30", 3000, "2024-04-28")));
        adapter.addRecord(placeholder("-1"));
        assertEquals(-1, adapter.getItemViewType(2));

        RecyclerView list = show(adapter);
        RecyclerView.ViewHolder error = list.findViewHolderForAdapterPosition(2);
        assertTrue(error instanceof RecordAdapter.LoadErrorViewHolder2);
        error.itemView.performClick();
        assertEquals(1, retries.size());

        // Retry: the error row goes, and the next page is asked after the last record.
        adapter.removeLastRecord();
        assertEquals("30", adapter.getLastCursor());
        adapter.appendRecords(Arrays.asList(recharge("29", 100, "2024-04-20")));
        assertEquals(3, adapter.getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(RECHARGE, adapter.getItemViewType(i));
        }
        assertEquals("29", adapter.getLastCursor());
    }
}
