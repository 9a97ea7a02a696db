/*
 * Shows the rule text in a dialog that closes on an outside touch or a tap on the text_know view.
 * initView first themes the root from the reading settings and then fills the rule from the cached
 * config. The inflated root has to be a NightThemeView for the theme casts to work.
 */
package com.evveza.adreader.ui.main.welfare.child.web.takeBox;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.evveza.ad.reader.bean.WaBaoCfg;
import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.common.ui.base.BaseDialogFragment;

import app.bookstore.exchange.ReadSettingManager;
import shared.reader.app.ui.theme.NightThemeView;
import ad.popup.RewardCache;

/**
 * 规则说明弹窗
 */
public class WaBaoRuleDialog extends BaseDialogFragment<Boolean> {

    public TextView ruleText;

    public static void showRuleDialog(FragmentManager fragmentManager) {
        WaBaoRuleDialog dialog = new WaBaoRuleDialog();
        // No values are put into the arguments; the dialog reads all it needs from
        // ReadSettingManager and RewardCache when its view is built.
        Bundle args = new Bundle();
        dialog.setArguments(args);
        dialog.show(fragmentManager);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_wabao_rule, null);
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return true;
    }

    @Override
    public void initView(View view) {
        // 根据阅读设置切换夜间/棕色主题
        ReadSettingInfo readSettingInfo = ReadSettingManager.getInstance().getReadSettingInfo();
        if (readSettingInfo != null) {
            // Night takes priority over skin: skin 5 applies the brown theme only when night is
            // off. Any other skin, or missing settings, leaves the layout's own look.
            if (readSettingInfo.isNight()) {
                ((NightThemeView) view).applyNight();
            } else {
                if (readSettingInfo.getSkin() == 5) {
                    ((NightThemeView) view).applyBrown();
                }

            }
        }

        // 初始化视图
        ruleText = view.findViewById(R.id.text_rule_content);
        WaBaoCfg cfg = RewardCache.getInstance().getWaBaoCfg();
        // With no cached config, or no config inside it, the rule text keeps whatever the layout
        // defines.
        if (cfg != null && cfg.getConfig() != null) {
            ruleText.setText(cfg.getConfig().rule);
        }

        view.findViewById(R.id.text_know).setOnClickListener(this::onCloseClick);
    }


    private void onCloseClick(View v) {
        dismissAllowingStateLoss();
    }
}
