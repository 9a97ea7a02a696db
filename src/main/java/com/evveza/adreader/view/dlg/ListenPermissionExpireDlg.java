package com.evveza.adreader.view.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.view.dlg.base.DialogCard;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.db.entity.StatTracker;

/**
 * Listening time is used up: the dialog offers a reward video for more minutes or VIP
 * membership. Opened with showDialog; the reading screen keeps it while it shows.
 */
public class ListenPermissionExpireDlg extends Dialog {

    public interface PermissionListener {
        void clickRewardVideo(ListenPermissionExpireDlg dialog);

        void clickOpenVipButton();

        void onClose();
    }

    private final BookShelfItem book;
    private final int rewardMinute;
    private final long expireTime;
    private final PermissionListener listener;

    public ListenPermissionExpireDlg(@NonNull Context context, BookShelfItem book, int rewardMinute, long expireTime,
                                     PermissionListener listener) {
        super(context, R.style.dialog);
        this.book = book;
        this.rewardMinute = rewardMinute;
        this.expireTime = expireTime;
        this.listener = listener;
    }

    /** Builds and shows the dialog; null when the activity is gone. */
    public static ListenPermissionExpireDlg showDialog(Activity activity, BookShelfItem book, int rewardMinute,
                                                       long expireTime, PermissionListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ListenPermissionExpireDlg dialog = new ListenPermissionExpireDlg(activity, book, rewardMinute, expireTime, listener);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = "试听时长已用完";
        if (expireTime > 0) {
            message += "（" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(expireTime)) + "到期）";
        }
        LinearLayout card = DialogCard.create(getContext(), "听书时长已到期", message + "，开通会员畅听全站");
        DialogCard.button(card, "看视频，获得" + rewardMinute + "分钟听书时长", true, v -> {
            report("click", "video");
            if (listener != null) {
                listener.clickRewardVideo(this);
            }
        });
        DialogCard.button(card, "开通会员", false, v -> {
            report("click", "vip");
            if (listener != null) {
                listener.clickOpenVipButton();
            }
            dismiss();
        });
        DialogCard.button(card, "关闭", false, v -> {
            if (listener != null) {
                listener.onClose();
            }
            dismiss();
        });
        setContentView(card);
        setCanceledOnTouchOutside(false);
        report("show", "");
    }

    private void report(String action, String button) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bookId", book == null ? "0" : String.valueOf(book.getBookId()));
        map.put("button", button);
        StatTracker.getInstance().track("12-38-5", action, map);
    }
}
