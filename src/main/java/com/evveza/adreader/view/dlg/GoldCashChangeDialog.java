/*
 * Shows a notice that a coin balance has been converted to cash, plus a helper that decides
 * whether there is a balance to announce. createBalanceFlow reads the current user's pending coin
 * change from AccountConfig and emits it through an async flow; the flow maps a zero count or a
 * logged-out user to null. The dialog expects an ObjBox in its arguments and formats its count
 * with thousands separators. It highlights that number inside the notice, then clears the stored
 * count to 0 so later checks see nothing pending. Tapping anywhere on the root view dismisses it.
 */
package com.evveza.adreader.view.dlg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.ObjBox;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.common.ui.base.BaseDialogFragment;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;

import app.base.async.core.AsyncEmitter;
import app.async.task.result.AsyncResult;
import sdk.task.core.executor.AsyncExecutor;
import app.base.service.ServiceLocator;
import app.conf.AccountConfig;
import app.bookstore.exchange.ReadSettingManager;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import shared.reader.app.ui.theme.NightThemeView;

/**
 * 金币转现金提示弹窗
 */
public class GoldCashChangeDialog extends BaseDialogFragment<Boolean> {

    /**
     * Set by initIntentData and read by initView to build and highlight the notice.
     */
    public String formattedBalance;

    public TextView contentView;

    public static AsyncResult<ObjBox<Integer, String>> createBalanceFlow() {
        AsyncEmitter<ObjBox<Integer, String>> emitter = new AsyncEmitter<ObjBox<Integer, String>>() {
        };

        // The map step runs on each emitted box and turns a zero count or a logged-out session
        // into null.
        AsyncResult<ObjBox<Integer, String>> flow = AsyncExecutor.create(emitter)
                .map(it -> {
                    if (it.o1 == 0) {
                        return null;
                    }
                    if (!UserSession.isLogin()) {
                        return null;
                    }

                    return it;
                });

        // Reads the pending change stored under the current user id; a missing entry is treated
        // like zero.
        Integer coinChange = ServiceLocator.instance.get(AccountConfig.class).getCoinChange().get(UserSession.getUserId());
        if (coinChange != null && coinChange > 0) {
            // Only a positive count is forwarded. Zero, negative and absent values all emit 0,
            // which the map step turns into null. The string slot of the box is left empty.
            emitter.next(new ObjBox<>(coinChange, ""));
        } else {
            emitter.next(new ObjBox<>(0, ""));
        }

        return flow;
    }

    private void onRootClick(View view) {
        StatTracker.getInstance().track("30-21-2", "click", StatTracker.getInstance().buildParams(0, "", new HashMap<>()));

        dismissAllowingStateLoss();
    }

    /**
     * 从文本中找到包含指定的字符串，然后返回 SpannableString，并且高亮显示
     *
     * @param text   字符串
     * @param target 查找的字符串
     */
    public SpannableString highlightText(String text, String target) {
        SpannableString result = new SpannableString(text);

        // Only the first occurrence is highlighted, and with no match the text comes back
        // unstyled. Example: in 您账户中的 12,345 金币余额, the target 12,345 starts at index 6, so the
        // span covers 6 to 12.
        int targetStartIndex = text.indexOf(target);
        if (targetStartIndex != -1) {
            int targetEndIndex = targetStartIndex + target.length();

            // The span is exclusive on both ends, so text inserted later at its edges is not
            // colored.
            result.setSpan(new ForegroundColorSpan(0xFFFB3E33), targetStartIndex, targetEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return result;
    }

    @Override
    public void initIntentData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Groups thousands, so 12345 becomes 12,345; the separator follows the default locale.
            DecimalFormat decimalFormat = new DecimalFormat("#,###");

            // The box is looked up under ObjBox's fully qualified class name, so the caller must
            // store it under that same key.
            Serializable value = arguments.getSerializable(ObjBox.class.getName());

            if (value instanceof ObjBox) {
                formattedBalance = decimalFormat.format(((ObjBox<Integer, String>) value).o1);
            } else {
                // Any other value, including a missing one, closes the dialog instead of showing a
                // balance.
                dismissAllowingStateLoss(false);
            }
        }
    }

    @Override
    public void initView(View contentView) {
        ReadSettingInfo info = ReadSettingManager.getInstance().getReadSettingInfo();
        if (info != null) {
            // Night mode takes precedence; skin 5 is only checked in day mode.
            if (info.isNight()) {
                ((NightThemeView) contentView.findViewById(R.id.root)).applyNightTheme();
            } else if (info.getSkin() == 5) {
                ((NightThemeView) contentView.findViewById(R.id.root)).applySkinFiveTheme();
            }
        }

        // A click anywhere on the content view closes the dialog.
        contentView.setOnClickListener(this::onRootClick);

        this.contentView = contentView.findViewById(R.id.content);

        String text = "您账户中的 " + formattedBalance + " 金币余额\n已按原比例转换为现金收益";
        SpannableString content = highlightText(text, formattedBalance);
        this.contentView.setText(content);

        // The pending change is cleared after the notice is built, so createBalanceFlow later
        // emits 0 and maps it to null.
        ServiceLocator.instance.get(AccountConfig.class).getCoinChange().put(UserSession.getUserId(), 0);

        StatTracker.getInstance().track("30-21-1", "show", StatTracker.getInstance().buildParams(0, "", new HashMap<>()));
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_gold_cash_change, null);
    }

    @Override
    public boolean canceledOnTouchOutside() {
        // Outside taps dismiss the dialog as well.
        return true;
    }
}
