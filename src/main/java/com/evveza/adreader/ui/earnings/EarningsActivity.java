package com.evveza.adreader.ui.earnings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.ui.bookdetail.BookDetailActivity;
import com.evveza.adreader.ui.record.RecordAdapter;

import java.util.ArrayList;
import java.util.List;

import app.reader.main.ui.record.RecordContract;
import app.reader.main.ui.record.RecordKeys;
import app.reader.main.ui.record.RecordPresenter;
import app.reader.main.ui.record.model.BaseItem;
import app.reader.main.ui.record.model.BookOrderItem;

/**
 * The user's earnings and records: the tab's records (coins, cash, history) page by page, with a
 * tips row at the end of the last page and a retry row after a failed page.
 */
public class EarningsActivity extends BaseActivity implements RecordContract.View, RecordAdapter.RecordClickListener {

    public static final int TAB_GOLD = 0;
    public static final int TAB_CASH = 1;
    public static final int TAB_HISTORY = 2;
    public static final int FROM_PERSONAL = 1;
    public static final int FROM_TAKE_BOX = 2;

    private static final String EXTRA_TAB = "tab";
    private static final String EXTRA_FROM = "from";

    private RecordContract.Presenter presenter;
    private RecordAdapter adapter;
    private int recordType;
    private boolean lastPage;
    private boolean loading;

    public static void start(Context context, int tab, int from) {
        Intent intent = new Intent(context, EarningsActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        intent.putExtra(EXTRA_FROM, from);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The record type of a tab: coins are coin records, cash is recharges, history the VIP gifts. */
    public static int recordTypeOf(int tab) {
        switch (tab) {
            case TAB_CASH:
                return RecordKeys.TYPE_ONE;
            case TAB_HISTORY:
                return RecordKeys.TYPE_ZERO;
            default:
                return RecordKeys.TYPE_FOUR;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int tab = getIntent().getIntExtra(EXTRA_TAB, TAB_GOLD);
        setTitle(tab == TAB_CASH ? "现金记录" : tab == TAB_HISTORY ? "历史记录" : "金币记录");
        recordType = recordTypeOf(tab);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter(recordType, this);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !loading && !lastPage && !recyclerView.canScrollVertically(1)) {
                    loading = true;
                    presenter.loadRecords(recordType);
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        new RecordPresenter(this);
        loading = true;
        presenter.resetAndLoad(recordType);
    }

    @Override
    public void setPresenter(RecordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRecords(List<? extends BaseItem> items, boolean clearFirst, boolean isLastPage) {
        loading = false;
        lastPage = isLastPage;
        showPage(adapter, items, clearFirst, isLastPage);
    }

    /**
     * Puts a page into the adapter: the page replaces the list (first page) or follows it after the
     * trailing placeholder row is dropped; the last page ends with a tips row (id "-2").
     */
    public static void showPage(RecordAdapter adapter, List<? extends BaseItem> items, boolean clearFirst, boolean isLastPage) {
        List<BaseItem> page = new ArrayList<>();
        if (items != null) {
            page.addAll(items);
        }
        if (clearFirst) {
            adapter.replaceRecords(page);
        } else {
            String last = adapter.getLastCursor();
            if ("-1".equals(last) || "-2".equals(last)) {
                adapter.removeLastRecord();
            }
            adapter.appendRecords(page);
        }
        if (isLastPage) {
            adapter.addRecord(placeholder("-2"));
        }
    }

    /**
     * A failed page: the first page shows only the retry row (id "-1"); a later page's retry row
     * follows the records.
     */
    @Override
    public void showError(int errorCode, String errorMsg, int type, boolean isFirstPage) {
        loading = false;
        if (isFirstPage) {
            adapter.replaceRecords(new ArrayList<>());
        } else if ("-1".equals(adapter.getLastCursor()) || "-2".equals(adapter.getLastCursor())) {
            adapter.removeLastRecord();
        }
        adapter.addRecord(placeholder("-1"));
    }

    static BaseItem placeholder(String id) {
        BaseItem item = new BaseItem();
        item.itemId = id;
        return item;
    }

    @Override
    public void onCoverClick(BaseItem data) {
        onItemClick(data);
    }

    @Override
    public void onItemClick(BaseItem data) {
        if (data instanceof BookOrderItem) {
            BookDetailActivity.launch(this, ((BookOrderItem) data).bookId, "");
        }
    }

    @Override
    public void onRetryClick() {
        adapter.removeLastRecord();
        loading = true;
        if (adapter.getItemCount() == 0) {
            presenter.resetAndLoad(recordType);
        } else {
            presenter.loadRecords(recordType);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.cancel();
        }
        super.onDestroy();
    }
}
