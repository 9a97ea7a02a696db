package com.evveza.adreader.view.dlg;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.adreader.bean.shelf.BookShelfRecommend;
import com.evveza.common.ui.base.BaseDialogFragment;

import java.io.Serializable;
import java.util.List;

import app.reader.core.util.image.ImageLoader;

/**
 * The recommendation popup of the main tabs: the books of a BookShelfRecommend._$5Bean (the
 * dialog's argument), each with its cover, name, a read and an add-to-shelf button.
 */
public class RecommendBookNewDlg extends BaseDialogFragment<Boolean> {

    /** The trace of clicks in this popup. */
    public static final String FROM = "30-5-1";

    public interface OnRecommendBookListener {
        void onReadClick(BookShelfRecommend._$5Bean.ListBeanXXX book, int pos, String from);

        void onAddShelfClick(BookShelfRecommend._$5Bean.ListBeanXXX book, int pos, String from);

        void onCoverClick(BookShelfRecommend._$5Bean.ListBeanXXX book, int pos, String from);

        void onItemClick(BookShelfRecommend._$5Bean.ListBeanXXX book, int pos, String from);
    }

    private BookShelfRecommend._$5Bean recommend;
    private OnRecommendBookListener listener;

    public void setListener(OnRecommendBookListener listener) {
        this.listener = listener;
    }

    @Override
    public void initIntentData() {
        Serializable value = getArguments() == null ? null
                : getArguments().getSerializable(BookShelfRecommend._$5Bean.class.getName());
        if (value instanceof BookShelfRecommend._$5Bean) {
            recommend = (BookShelfRecommend._$5Bean) value;
        } else {
            dismissAllowingStateLoss(false);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        return root;
    }

    @Override
    public void initView(View contentView) {
        List<BookShelfRecommend._$5Bean.ListBeanXXX> books = recommend == null ? null : recommend.getList();
        if (books == null) {
            return;
        }
        LinearLayout root = (LinearLayout) contentView;
        for (int i = 0; i < books.size(); i++) {
            BookShelfRecommend._$5Bean.ListBeanXXX book = books.get(i);
            if (book == null) {
                continue;
            }
            int pos = i;
            LinearLayout row = new LinearLayout(root.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            ImageView cover = new ImageView(root.getContext());
            row.addView(cover, new LinearLayout.LayoutParams(120, 160));
            ImageLoader.load(cover, book.getBookCover());
            cover.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCoverClick(book, pos, FROM);
                }
                dismissAllowingStateLoss();
            });
            TextView name = new TextView(root.getContext());
            name.setText(book.getBookName());
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            Button read = new Button(root.getContext());
            read.setText("阅读");
            read.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onReadClick(book, pos, FROM);
                }
                dismissAllowingStateLoss();
            });
            row.addView(read);
            Button add = new Button(root.getContext());
            add.setText("加书架");
            add.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddShelfClick(book, pos, FROM);
                }
                add.setEnabled(false);
            });
            row.addView(add);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(book, pos, FROM);
                }
                dismissAllowingStateLoss();
            });
            root.addView(row);
        }
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return true;
    }
}
