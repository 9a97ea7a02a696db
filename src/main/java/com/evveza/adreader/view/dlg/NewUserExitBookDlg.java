package com.evveza.adreader.view.dlg;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.adreader.bean.read.NewUserExitDlgBean;
import com.evveza.common.ui.base.BaseDialogFragment;

import java.io.Serializable;

import app.reader.core.util.image.ImageLoader;

/**
 * The new user's exit offer: an image of the offered book or activity, with buttons to see it,
 * to keep the current book on the shelf, to quit reading or to stay. Its argument is a
 * {@link NewUserExitDlgBean}.
 */
public class NewUserExitBookDlg extends BaseDialogFragment<Boolean> {

    /** The trace of the jump. */
    public static final String TRACE = "12-60-2";

    public interface OnExitDialogListener {
        void clickExitRead();

        /** id is the offered book (or the activity when actId is set). */
        void clickJump(int id, String trace);

        void clickAddBookToBookshelf();

        void clickExitCancel();
    }

    private NewUserExitDlgBean bean;
    private OnExitDialogListener listener;

    public void setListener(OnExitDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void initIntentData() {
        Serializable value = getArguments() == null ? null
                : getArguments().getSerializable(NewUserExitDlgBean.class.getName());
        if (value instanceof NewUserExitDlgBean) {
            bean = (NewUserExitDlgBean) value;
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
        if (bean == null) {
            return;
        }
        LinearLayout root = (LinearLayout) contentView;
        ImageView image = new ImageView(root.getContext());
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
        ImageLoader.load(image, bean.imageUrl);
        image.setOnClickListener(v -> {
            if (listener != null) {
                listener.clickJump(bean.actId != 0 ? bean.actId : bean.bookId, TRACE);
            }
            dismissAllowingStateLoss();
        });
        if (!bean.isMain && !bean.isBookInBookshelf) {
            TextView tip = new TextView(root.getContext());
            tip.setText("《" + bean.bookName + "》还没加入书架");
            root.addView(tip);
            Button add = new Button(root.getContext());
            add.setText("加入书架并退出");
            add.setOnClickListener(v -> {
                if (listener != null) {
                    listener.clickAddBookToBookshelf();
                    listener.clickExitRead();
                }
                dismissAllowingStateLoss();
            });
            root.addView(add);
        }
        Button exit = new Button(root.getContext());
        exit.setText("退出");
        exit.setOnClickListener(v -> {
            if (listener != null) {
                listener.clickExitRead();
            }
            dismissAllowingStateLoss();
        });
        root.addView(exit);
        Button stay = new Button(root.getContext());
        stay.setText("再看看");
        stay.setOnClickListener(v -> {
            if (listener != null) {
                listener.clickExitCancel();
            }
            dismissAllowingStateLoss();
        });
        root.addView(stay);
    }
}
