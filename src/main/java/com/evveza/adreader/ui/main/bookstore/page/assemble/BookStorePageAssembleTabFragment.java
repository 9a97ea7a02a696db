package com.evveza.adreader.ui.main.bookstore.page.assemble;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.adreader.R;
import com.evveza.adreader.ui.listlevelpage.AssembleLevelPageActivity;
import com.evveza.common.ClickUtil;
import com.evveza.common.base.BasePageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.bookstore.assemble.presenter.AssembleConfigBean;
import app.bookstore.assemble.presenter.AssembleContract;
import app.bookstore.assemble.presenter.AssemblePresenterImpl;
import app.bookstore.assemble.presenter.RankItem;
import app.db.entity.StatTracker;
import app.reader.constants.JsonUtils;
import app.reader.core.util.image.ImageLoader;
import app.ui.state.ProDialogCallback;

/**
 * A book-store channel of type "assemble" shown as a tab: the channel's blocks, each a title
 * followed by its items, loaded by AssemblePresenterImpl when the tab is first shown. A block's
 * title opens the block's own page (AssembleLevelPageActivity); an item opens as the single-block
 * page does (banner lists by URL, the rest as a level page).
 */
public class BookStorePageAssembleTabFragment extends BasePageFragment implements AssembleContract.AssembleView {

    private static final String ARG_CHANNEL = "PAGE_CHANNEL_ID";
    private static final String ARG_TRACE = "PAGE_TRACE";
    private static final String ARG_LEVEL = "PAGE_LEVEL";

    /** Makes the tab of a channel. */
    public interface Factory {
        BookStorePageAssembleTabFragment create(int channelId, String trace, int pageLevel);
    }

    public static final Factory FACTORY = (channelId, trace, pageLevel) -> {
        BookStorePageAssembleTabFragment fragment = new BookStorePageAssembleTabFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CHANNEL, channelId);
        args.putString(ARG_TRACE, trace);
        args.putInt(ARG_LEVEL, pageLevel);
        fragment.setArguments(args);
        return fragment;
    };

    static final int ROW_TITLE = 0;
    static final int ROW_ITEM = 1;

    /** One row of the list: a block's title or one of its items. */
    static final class Row {
        final int kind;
        final AssembleConfigBean block;
        final RankItem item;

        Row(int kind, AssembleConfigBean block, RankItem item) {
            this.kind = kind;
            this.block = block;
            this.item = item;
        }
    }

    private int channelId;
    private String trace = "";
    private int pageLevel;
    private ProDialogCallback proDialogCallback;
    private AssembleContract.AssemblePresenter presenter;
    private final List<Row> rows = new ArrayList<>();
    private RecyclerView recyclerView;
    private View tipsView;
    private TextView tipsText;
    private boolean loaded;

    public void setProDialogCallback(ProDialogCallback callback) {
        this.proDialogCallback = callback;
    }

    public int getChannelId() {
        return channelId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            channelId = args.getInt(ARG_CHANNEL);
            trace = args.getString(ARG_TRACE, "");
            pageLevel = args.getInt(ARG_LEVEL);
        }
        presenter = new AssemblePresenterImpl(this);
    }

    @Override
    public int getResId() {
        return R.layout.fragment_book_store_assemble;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.book_store_item_recyclerview);
        tipsView = view.findViewById(R.id.tips_v);
        tipsText = view.findViewById(R.id.loading_tv);
        recyclerView.setAdapter(new RowAdapter());
        tipsView.setOnClickListener(v -> load());
    }

    @Override
    public void onLazyLoad() {
        if (!loaded) {
            load();
        }
    }

    private void load() {
        if (presenter == null) {
            return;
        }
        if (tipsView != null) {
            tipsView.setVisibility(View.GONE);
        }
        if (proDialogCallback != null) {
            proDialogCallback.showProDialog();
        }
        presenter.getChannelData(channelId);
    }

    @Override
    public void showChannelData(List<AssembleConfigBean> config) {
        loaded = true;
        if (proDialogCallback != null) {
            proDialogCallback.hideProDialog();
        }
        rows.clear();
        if (config != null) {
            for (AssembleConfigBean block : config) {
                if (block == null) {
                    continue;
                }
                rows.add(new Row(ROW_TITLE, block, null));
                if (block.ranks != null) {
                    for (RankItem item : block.ranks) {
                        if (item != null) {
                            rows.add(new Row(ROW_ITEM, block, item));
                        }
                    }
                }
            }
        }
        if (rows.isEmpty()) {
            showTips("暂无内容，点击重试");
        }
        notifyRows();
    }

    @Override
    public void showBlockData(int blockId, List<RankItem> ranks) {
        // The block's items are replaced in place, after its title row.
        int title = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).kind == ROW_TITLE && rows.get(i).block.blockId == blockId) {
                title = i;
                break;
            }
        }
        if (title < 0) {
            return;
        }
        AssembleConfigBean block = rows.get(title).block;
        int end = title + 1;
        while (end < rows.size() && rows.get(end).kind == ROW_ITEM && rows.get(end).block == block) {
            rows.remove(end);
        }
        if (ranks != null) {
            int at = title + 1;
            for (RankItem item : ranks) {
                if (item != null) {
                    rows.add(at++, new Row(ROW_ITEM, block, item));
                }
            }
        }
        notifyRows();
    }

    @Override
    public void onLoadFail(boolean isAllChannel, int blockId, boolean state) {
        if (proDialogCallback != null) {
            proDialogCallback.hideProDialog();
        }
        if (isAllChannel && rows.isEmpty()) {
            showTips(state ? "暂无内容，点击重试" : "网络异常，点击重试");
        }
    }

    private void showTips(String text) {
        if (tipsView != null) {
            tipsText.setText(text);
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    private void notifyRows() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void openBlock(AssembleConfigBean block) {
        Activity activity = getActivity();
        if (activity == null || ClickUtil.isFastDoubleClick()) {
            return;
        }
        String params = reportClick(block.blockId, 0);
        AssembleLevelPageActivity.startAssembleLevelPageActivity(activity, block.blockId, block.title, params, "");
    }

    private void openItem(AssembleConfigBean block, RankItem item) {
        Activity activity = getActivity();
        if (activity == null || ClickUtil.isFastDoubleClick()) {
            return;
        }
        String params = reportClick(block.blockId, item.id);
        if (item.type == 10 || item.type == 12) {
            JsonUtils.openUrl(activity, "evveza://bookStore/v4/section/bannerList/" + item.id, item.name, params, pageLevel);
        } else {
            AssembleLevelPageActivity.startAssembleLevelPageActivity(activity, item.id, item.name, params, "");
        }
    }

    private String reportClick(int blockId, int itemId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("chanId", String.valueOf(channelId));
        map.put("blockId", String.valueOf(blockId));
        map.put("id", String.valueOf(itemId));
        StatTracker.getInstance().track("33-3-1", "click", map);
        return StatTracker.getInstance().buildTrace(trace, "33-3-1", String.valueOf(itemId));
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.cancel();
        }
        super.onDestroy();
    }

    final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).kind;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int layout = viewType == ROW_TITLE ? R.layout.item_assemble_block_title : R.layout.item_assemble_rank;
            return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            View v = holder.itemView;
            if (row.kind == ROW_TITLE) {
                ((TextView) v.findViewById(R.id.assemble_block_title)).setText(row.block.title);
                v.setOnClickListener(x -> openBlock(row.block));
            } else {
                ((TextView) v.findViewById(R.id.assemble_rank_name)).setText(row.item.name);
                ImageLoader.load((ImageView) v.findViewById(R.id.assemble_rank_image), row.item.imageUrl);
                v.setOnClickListener(x -> openItem(row.block, row.item));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
