package com.evveza.adreader.view.dlg;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.adreader.bean.shelf.BookShelfRecommend;
import com.evveza.common.ui.base.BaseDialogFragment;

import java.io.Serializable;

import app.reader.core.util.image.ImageLoader;

/**
 * The new user's book: a recommended book (cover, name, intro) with a button to read it. The
 * book is the dialog's argument (a BookShelfRecommend._$6Bean.ListBeanXXXX).
 */
public class NewUserDlg extends BaseDialogFragment<Boolean> {

    public interface OnBookClickListener {
        void onBookClick(BookShelfRecommend._$6Bean.ListBeanXXXX item);
    }

    private BookShelfRecommend._$6Bean.ListBeanXXXX book;
    private OnBookClickListener bookClickListener;

    public void setOnBookClickListener(OnBookClickListener listener) {
        this.bookClickListener = listener;
    }

    @Override
    public void initIntentData() {
        Serializable value = getArguments() == null ? null
                : getArguments().getSerializable(BookShelfRecommend._$6Bean.ListBeanXXXX.class.getName());
        if (value instanceof BookShelfRecommend._$6Bean.ListBeanXXXX) {
            book = (BookShelfRecommend._$6Bean.ListBeanXXXX) value;
        } else {
            dismissAllowingStateLoss(false);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xFFFFFFFF);
        return root;
    }

    @Override
    public void initView(View contentView) {
        if (book == null) {
            return;
        }
        LinearLayout root = (LinearLayout) contentView;
        ImageView cover = new ImageView(root.getContext());
        root.addView(cover, new LinearLayout.LayoutParams(240, 320));
        ImageLoader.load(cover, book.getBookCover());
        TextView name = new TextView(root.getContext());
        name.setText(book.getBookName());
        root.addView(name);
        TextView intro = new TextView(root.getContext());
        intro.setText(book.getIntro());
        root.addView(intro);
        Button read = new Button(root.getContext());
        read.setText("立即阅读");
        read.setOnClickListener(v -> {
            if (bookClickListener != null) {
                bookClickListener.onBookClick(book);
            }
            dismissAllowingStateLoss();
        });
        root.addView(read);
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return true;
    }
}
