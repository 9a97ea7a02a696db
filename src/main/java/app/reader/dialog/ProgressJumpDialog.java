/*
 * Asks whether to jump to a previously saved reading position, with the chapter name shown in bold
 * dark text inside a fixed sentence. The jump and cancel buttons each dismiss the dialog first and
 * then call the matching ProgressJumpCallback method. show() returns the dialog built as
 * non-cancelable but not yet displayed. dismiss also unregisters the dialog from DialogManager.
 */
package app.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;

import app.bookstore.exchange.ReadSettingManager;
import app.reader.constants.DialogManager;

// 展示跳转进度弹框
public class ProgressJumpDialog extends Dialog {

    /**
     * Exactly one of these methods runs per button press, after the dialog has been dismissed.
     */
    public interface ProgressJumpCallback {
        /**
         * 跳转
         */
        void onJump();

        /**
         * 取消
         */
        void onCancel();
    }

    
    private View dialogMask;

    /**
     * Outside touches are ignored here and show() disables back, so only the two buttons close the
     * dialog.
     */
    public ProgressJumpDialog(@NonNull Activity context, String chapterName, final ProgressJumpCallback jumpListener) {
        super(context, R.style.dialog);
        setContentView(getLayoutId());
        // 设置点击外部弹框不消失
        setCanceledOnTouchOutside(false);
        dialogMask = findViewById(R.id.dialog_mask);
        updateMaskVisibility(context);
        String message = "检测到您上次阅读进度为" + chapterName + "是否跳转到该进度？";
        SpannableString spannableString = new SpannableString(message);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.black333));
        // The fixed prefix is 11 characters and the fixed suffix 9, so the range from 11 to length
        // - 9 covers exactly chapterName. For example, a 3-character name gives a message length
        // of 23 and a span from 11 to 14.
        spannableString.setSpan(colorSpan, 11, message.length() - 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD); //粗体
        // Uses the same range as the color span, so the chapter name is also bold.
        spannableString.setSpan(styleSpan2,  11, message.length() - 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvNotice = findViewById(R.id.tv_notice);
        tvNotice.setText(spannableString);
        findViewById(R.id.bt_cancel).setOnClickListener(v -> onCancelClick(jumpListener, v));
        findViewById(R.id.bt_jump).setOnClickListener(v -> onJumpClick(jumpListener, v));
    }

    private void updateMaskVisibility(Context context) {
        ReadSettingInfo info = ReadSettingManager.getInstance().getReadSettingInfo();
        if (info != null && info.isNight()) {
            dialogMask.setVisibility(View.VISIBLE);
        } else {
            dialogMask.setVisibility(View.GONE);
        }
    }

    private void onCancelClick(ProgressJumpCallback jumpListener, View v) {
        // Because dismiss runs first, the callback sees the dialog already closed and removed from
        // DialogManager.
        dismiss();
        jumpListener.onCancel();
    }

    private void onJumpClick(ProgressJumpCallback jumpListener, View v) {
        dismiss();
        jumpListener.onJump();
    }

    public int getLayoutId() {
        return R.layout.jump_to_cloudy_progress_dlg;
    }

    /**
     * The dialog is built non-cancelable but is not shown, so the caller must call show().
     */
    public static ProgressJumpDialog show(@NonNull Activity context, String chapterName, final ProgressJumpCallback listenPermissionExpireListener) {
        ProgressJumpDialog dialog = new ProgressJumpDialog(context, chapterName, listenPermissionExpireListener);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DialogManager.getInstance().remove(this);
    }

}
