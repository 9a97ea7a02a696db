/*
 * Shows a list of account records in a RecyclerView, where every real row has the one view type
 * fixed at construction (0 to 4 picks the layout and holder) and rows whose itemId is "-2" or "-1"
 * become tips or load-error rows. onCreateViewHolder builds the holder for a type, and record
 * holders attach their click handlers once, at creation. onBindViewHolder then fills the views
 * through the matching bind method and stores the row position in the itemView tag for those
 * handlers to read. Callers page with getLastCursor plus appendRecords, reset with replaceRecords,
 * or add and drop a trailing row with addRecord and removeLastRecord; each change refreshes the
 * whole list.
 */
package com.evveza.adreader.ui.record;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.adreader.R;
import com.evveza.common.ClickUtil;

import app.reader.core.util.image.ImageLoader;
import app.reader.main.ui.record.model.BaseItem;
import app.reader.main.ui.record.model.BookOrderItem;
import app.reader.main.ui.record.model.ChapterPurchaseItem;
import app.reader.main.ui.record.model.CoinRecordItem;
import app.reader.main.ui.record.model.RechargeItem;
import app.reader.main.ui.record.model.SendRecordItem;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds real records and placeholder rows in display order, so list positions, view types and
     * tag positions all index this one list.
     */
    private List<BaseItem> records = new ArrayList<>();
    private RecordClickListener clickListener;
    /**
     * Placeholder view types are negative so they never equal the record types 0 to 4 that
     * onCreateViewHolder turns into holders.
     */
    private int loadErrorType = -1;
    private int tipsType = -2;
    /**
     * Applies to every non-placeholder row, so the list must hold only the item class that this
     * type's bind method casts to.
     */
    private int recordType;
    private boolean hasMore;

    /**
     * The listener is read when each holder is created, so a null listener leaves every row and
     * cover without click handling.
     */
    public RecordAdapter(int type, RecordClickListener clickEvent) {
        recordType = type;
        clickListener = clickEvent;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Placeholder ids are checked before falling back to the single record type; for example, a
     * list of two records and a trailing "-1" item gives types recordType, recordType,
     * loadErrorType.
     */
    @Override
    public int getItemViewType(int position) {
        // Items with id "-2" / "-1" are placeholder rows for the tips and load-error views
        if ("-2".equals(records.get(position).itemId)) {
            return tipsType;
        }
        if ("-1".equals(records.get(position).itemId)) {
            return loadErrorType;
        }
        return recordType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows carry no record data and get no position tag. Each cast assumes the
        // item matches recordType; a RechargeItem under recordType 2 would throw
        // ClassCastException.
        if (!(holder instanceof LoadErrorViewHolder2) && !(holder instanceof TipsViewHolder)) {
            if (holder instanceof VipViewHolder) {
                bindVip((VipViewHolder) holder, (SendRecordItem) records.get(position));
            } else if (holder instanceof RechargeViewHolder) {
                bindRecharge((RechargeViewHolder) holder, (RechargeItem) records.get(position));
            } else if (holder instanceof ConsumeViewHolder) {
                bindConsume((ConsumeViewHolder) holder, (BookOrderItem) records.get(position));
            }
            else if (holder instanceof ChapterViewHolder) {
                bindChapter((ChapterViewHolder) holder, (ChapterPurchaseItem) records.get(position));
            }
            else if (holder instanceof WithdrawViewHolder) {
                bindWithdraw((WithdrawViewHolder) holder, (CoinRecordItem) records.get(position));
            }
            // The position is kept in the tag so click listeners can find the record
            holder.itemView.setTag(String.valueOf(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Placeholder types are tested first, then the record types 0 to 4; any other value falls
        // through to the final return.
        if (viewType == loadErrorType) {
            return new LoadErrorViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_book_store_item_load_error, parent, false));
        } else if (viewType == tipsType) {
            return new TipsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_book_store_item_tips, parent, false));
        } else if (viewType == 0) {
            return new VipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_vip, parent, false));
        } else if (viewType == 1) {
            return new RechargeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_recharge, parent, false));
        }
        else if (viewType == 2) {
            return new ConsumeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_cons, parent, false));
        }
        else if (viewType == 3) {
            return new ChapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_book_chapter, parent, false));
        }
        else if (viewType == 4) {
            return new WithdrawViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_withdraw, parent, false));
        }
        return null;
    }

    /**
     * The paging cursor is the itemId of the last row, or "" when the list is empty. For ids "17"
     * and "23" it returns "23", and if a placeholder is last it returns that placeholder's "-1" or
     * "-2".
     */
    public String getLastCursor() {
        if (records.size() == 0) {
            return "";
        }
        return records.get(records.size() - 1).itemId;
    }

    /**
     * A null page is ignored without a refresh. Otherwise the rows are appended after the existing
     * ones, so a trailing placeholder added earlier stays in front of them unless it was removed
     * first.
     */
    public void appendRecords(List<? extends BaseItem> data) {
        if (data == null) {
            return;
        }
        records.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Appends at the end, which is where placeholder rows are expected, since removeLastRecord
     * only takes off the last row.
     */
    public void addRecord(BaseItem data) {
        records.add(data);
        this.notifyDataSetChanged();
    }

    /**
     * Does nothing on an empty list. Otherwise it drops whatever row is last, record or
     * placeholder.
     */
    public void removeLastRecord() {
        if (records.size() > 0) {
            records.remove(records.size() - 1);
            this.notifyDataSetChanged();
        }
    }

    /**
     * The list is cleared before copying, so data must not be null: ArrayList.addAll throws
     * NullPointerException, leaving the adapter empty and not refreshed.
     */
    public void replaceRecords(List<? extends BaseItem> data) {
        records.clear();
        records.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * The whole row triggers onRetryClick. It gets no position tag because the retry does not
     * depend on which row was tapped.
     */
    public class LoadErrorViewHolder2 extends RecyclerView.ViewHolder {
        public LoadErrorViewHolder2(View itemView) {
            super(itemView);
            if (clickListener != null) {
                itemView.setOnClickListener(new ClickUtil.CheckDoubleClickListener(view -> {
                    clickListener.onRetryClick();
                }));
            }
        }
    }

    public class TipsViewHolder extends RecyclerView.ViewHolder {
        public TipsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Pairs with type 0 and SendRecordItem; bindVip sets the source and amount visibility on each
     * bind.
     */
    public class VipViewHolder extends RecordViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView sourceView;
        public TextView amountView;
        public VipViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            sourceView = itemView.findViewById(R.id.tv_source);
            amountView = itemView.findViewById(R.id.tv_amount);
        }
    }

    public class RechargeViewHolder extends RecordViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView sourceView;
        public TextView amountView;
        public RechargeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            sourceView = itemView.findViewById(R.id.tv_source);
            amountView = itemView.findViewById(R.id.tv_amount);
        }
    }

    /**
     * Pairs with type 2 and BookOrderItem. Besides the row click inherited from RecordViewHolder,
     * the cover image gets its own handler that reports onCoverClick.
     */
    public class ConsumeViewHolder extends RecordViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView amountView;
        public ImageView coverView;
        public ImageView arrowView;
        public ConsumeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            coverView = itemView.findViewById(R.id.iv_cover);
            amountView = itemView.findViewById(R.id.tv_amount);
            arrowView = itemView.findViewById(R.id.iv_right_arrow);
            if (clickListener != null) {
                coverView.setOnClickListener(new ClickUtil.CheckDoubleClickListener(view -> {
                    // The clicked view is the cover, but onBindViewHolder puts the position tag
                    // only on itemView, so the tag is read from there.
                    int position = Integer.parseInt(itemView.getTag().toString());
                    // The tag holds the position from the last bind. If rows were removed since
                    // then it can point past the end, and the click is dropped.
                    if (position >= records.size()) {
                        return;
                    }
                    clickListener.onCoverClick(records.get(position));
                }));
            }
        }
    }

    /**
     * Pairs with type 3 and ChapterPurchaseItem; it has no amount view.
     */
    public class ChapterViewHolder extends RecordViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView sourceView;
        public ChapterViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            sourceView = itemView.findViewById(R.id.tv_source);
        }
    }

    /**
     * Pairs with type 4 and CoinRecordItem; typeView shows a label chosen from chargeWay.
     */
    public class WithdrawViewHolder extends RecordViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView amountView;
        public TextView typeView;
        public WithdrawViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            amountView = itemView.findViewById(R.id.tv_amount);
            typeView = itemView.findViewById(R.id.tv_type);
        }
    }

    /**
     * Base of all five record holders, so every record row reports onItemClick with the record at
     * its tagged position.
     */
    public class RecordViewHolder extends RecyclerView.ViewHolder {
        public RecordViewHolder(View itemView) {
            super(itemView);
            if (clickListener != null) {
                itemView.setOnClickListener(new ClickUtil.CheckDoubleClickListener(view -> {
                    // Here the clicked view is itemView itself, which carries the tag set in
                    // onBindViewHolder.
                    int position = Integer.parseInt(view.getTag().toString());
                    if (position >= records.size()) {
                        return;
                    }
                    clickListener.onItemClick(records.get(position));
                }));
            }
        }
    }

    /**
     * The source line is hidden when payTypeDesc is empty. With no amount text, the source is
     * shown bold in the theme color; otherwise the amount appears and the source turns grey and
     * normal. Both branches reset color and typeface because recycled holders keep the previous
     * row's styling.
     */
    private void bindVip(VipViewHolder viewHolder, SendRecordItem recordBean) {
        viewHolder.titleView.setText(recordBean.preTitle + ": " + recordBean.sendTypeDesc);
        viewHolder.timeView.setText(recordBean.preInstDt + ": " + recordBean.insdt);
        if (TextUtils.isEmpty(recordBean.payTypeDesc)) {
            viewHolder.sourceView.setVisibility(View.GONE);
        } else {
            viewHolder.sourceView.setVisibility(View.VISIBLE);
            viewHolder.sourceView.setText(recordBean.payTypeDesc);
        }
        if (TextUtils.isEmpty(recordBean.payAmountDesc)) {
            viewHolder.amountView.setVisibility(View.GONE);
            viewHolder.sourceView.setTextColor(viewHolder.sourceView.getResources().getColor(R.color.color_theme));
            viewHolder.sourceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewHolder.amountView.setVisibility(View.VISIBLE);
            viewHolder.amountView.setText(recordBean.payAmountDesc);
            viewHolder.sourceView.setTextColor(viewHolder.sourceView.getResources().getColor(R.color.black999));
            viewHolder.sourceView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    private void bindRecharge(RechargeViewHolder viewHolder, RechargeItem recordBean) {
        // The title and time go through string resources with format arguments, so their wording
        // comes from resources rather than from the item.
        viewHolder.titleView.setText(viewHolder.itemView.getContext().getString(R.string.yue_coin_coin_format, recordBean.amount));
        viewHolder.timeView.setText(viewHolder.itemView.getContext().getString(R.string.recharge_time_format, recordBean.createTime));
        if (TextUtils.isEmpty(recordBean.payPlatDesc)) {
            viewHolder.sourceView.setVisibility(View.GONE);
        } else {
            viewHolder.sourceView.setVisibility(View.VISIBLE);
            viewHolder.sourceView.setText(recordBean.payPlatDesc);
        }
        // Same rule as bindVip: a missing payAmountDesc hides the amount and highlights the
        // source, and both branches restore the styling on reused views.
        if (TextUtils.isEmpty(recordBean.payAmountDesc)) {
            viewHolder.amountView.setVisibility(View.GONE);
            viewHolder.sourceView.setTextColor(viewHolder.titleView.getResources().getColor(R.color.color_theme));
            viewHolder.sourceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewHolder.amountView.setVisibility(View.VISIBLE);
            viewHolder.amountView.setText(recordBean.payAmountDesc);
            viewHolder.sourceView.setTextColor(viewHolder.titleView.getResources().getColor(R.color.black999));
            viewHolder.sourceView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }


    /**
     * Cost and update time go through format resources, and the book name is shown as is.
     */
    private void bindConsume(ConsumeViewHolder viewHolder, BookOrderItem recordBean) {
        viewHolder.titleView.setText(recordBean.bookName);
        viewHolder.amountView.setText(viewHolder.itemView.getContext().getString(R.string.yue_coin_coin_format, recordBean.totalCost));
        viewHolder.timeView.setText(viewHolder.itemView.getContext().getString(R.string.last_time_format, recordBean.updateTime));
        // Only isSent == 1 hides the arrow; any other value, including 0, shows it.
        if (recordBean.isSent == 1) {
            viewHolder.arrowView.setVisibility(View.GONE);
        } else {
            viewHolder.arrowView.setVisibility(View.VISIBLE);
        }
        ImageLoader.loadImage(viewHolder.coverView, recordBean.bookPic, 4);
    }

    /**
     * String.format without a Locale uses the device default, so the decimal separator can follow
     * the user's locale.
     */
    @SuppressLint("DefaultLocale")
    private void bindWithdraw(WithdrawViewHolder viewHolder, CoinRecordItem recordBean) {
        viewHolder.titleView.setText(recordBean.typeDesc);
        viewHolder.timeView.setText(recordBean.createTime);
        // chargeWay 2 picks the first fixed label, and any other value picks the second.
        viewHolder.typeView.setText(recordBean.chargeWay == 2 ? "微信提现" : "支付宝提现");
        // The amount is stored in hundredths and shown with two decimals; for example, 1250 gives
        // "+12.50" followed by the fixed suffix.
        viewHolder.amountView.setText(String.format("+%.2f元", recordBean.amount / 100f));
    }

    /**
     * Unlike the other bind methods, no visibility or styling is changed here, so every view
     * always shows the item's text.
     */
    private void bindChapter(ChapterViewHolder viewHolder, ChapterPurchaseItem recordBean) {
        viewHolder.titleView.setText(recordBean.chapterName);
        viewHolder.timeView.setText(recordBean.createTime);
        viewHolder.sourceView.setText(recordBean.payTypeDesc);
    }

    /**
     * Implemented by the screen that owns the list; each callback receives the record object
     * itself rather than its position.
     */
    public interface RecordClickListener {
        void onCoverClick(BaseItem data);

        void onItemClick(BaseItem data);

        void onRetryClick();
    }
}
