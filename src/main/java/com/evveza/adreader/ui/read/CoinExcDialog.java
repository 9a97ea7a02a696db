package com.evveza.adreader.ui.read;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.read.CoinExcChangeBean;
import com.evveza.adreader.bean.read.UserAcctBean;
import com.evveza.adreader.service.api.UserApi;
import com.evveza.adreader.view.dlg.base.BaseDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.bookstore.exchange.ReadSettingManager;
import app.db.entity.StatTracker;
import app.reader.main.common.event.RelieveReadTimeEvent;

/**
 * Exchanges the user's coins for one of the levels the server offers for a kind of exchange:
 * 1 ad-free reading, 2 VIP time, 4 listening time, 5 voice paging (any other type shows the VIP
 * levels). The levels come from the read config (ReadSettingManager's CoinExcChangeBean), the
 * balance from UserApi's last account answer. The server decides every exchange (UserApi.exchangeCoins); the outcome is
 * posted as a RelieveReadTimeEvent (1 success, 2 failure) and a success closes the dialog.
 */
public class CoinExcDialog extends BaseDialog {

    public static final String KEY_TYPE = "coin_exc_type";
    public static final String KEY_TRACE = "coin_exc_trace";

    private int exchangeType;
    private String trace;
    private TextView balanceView;
    private LinearLayout levelContainer;
    private final List<CoinExcChangeBean.LevelListBean> levels = new ArrayList<>();
    private boolean requesting;

    public static CoinExcDialog newInstance(int type, String trace) {
        CoinExcDialog dialog = new CoinExcDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putString(KEY_TRACE, trace);
        dialog.setArguments(args);
        return dialog;
    }

    /** The kind of exchange this dialog offers (the type given to newInstance). */
    public int getExchangeType() {
        return exchangeType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            exchangeType = args.getInt(KEY_TYPE);
            trace = args.getString(KEY_TRACE, "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.module_dialog_coin_exc, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.coin_exc_title);
        balanceView = view.findViewById(R.id.coin_exc_balance);
        levelContainer = view.findViewById(R.id.coin_exc_levels);
        view.findViewById(R.id.coin_exc_close).setOnClickListener(v -> dismissAllowingStateLoss());
        title.setText(titleOf(exchangeType));
        levels.clear();
        levels.addAll(levelsOf(exchangeType, ReadSettingManager.getInstance().getCoinExcChangeBean()));
        showLevels();
        refreshAccount();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(exchangeType));
        StatTracker.getInstance().track(trace, "show", map);
        // The balance shown first is the last one known; the fresh one follows.
        UserApi.instance().getUserAccountInfo(requireContext().getApplicationContext(), (code, data) -> {
            if (isAdded()) {
                refreshAccount();
            }
        }, 30);
    }

    /** Shows the balance of the last account answer (UserApi.getLastAccount). */
    public void refreshAccount() {
        if (balanceView == null) {
            return;
        }
        UserAcctBean account = UserApi.instance().getLastAccount();
        balanceView.setText(account == null ? "金币余额：--" : "金币余额：" + account.getCoins());
    }

    static String titleOf(int type) {
        switch (type) {
            case 1:
                return "金币兑换免广告";
            case 4:
                return "金币兑换听书时长";
            case 5:
                return "金币兑换语音翻页";
            default:
                return "金币兑换会员";
        }
    }

    /** The levels offered for the type; empty when the read config has none. */
    static List<CoinExcChangeBean.LevelListBean> levelsOf(int type, CoinExcChangeBean bean) {
        List<CoinExcChangeBean.LevelListBean> out = new ArrayList<>();
        if (bean == null) {
            return out;
        }
        List<CoinExcChangeBean.LevelListBean> list = null;
        switch (type) {
            case 1:
                list = bean.getExchangeFreeAds() == null ? null : bean.getExchangeFreeAds().getLevelList();
                break;
            case 4:
                list = bean.getExchangeListenBk() == null ? null : bean.getExchangeListenBk().getLevelList();
                break;
            case 5:
                CoinExcChangeBean.ExchangeVolPagingBean paging = bean.getExchangeVolPaging();
                if (paging != null) {
                    CoinExcChangeBean.LevelListBean level = new CoinExcChangeBean.LevelListBean();
                    level.id = paging.getId();
                    level.coins = paging.getCoins();
                    level.amount = paging.getAmount();
                    level.name = "语音翻页" + paging.getAmount() + "天";
                    out.add(level);
                }
                break;
            default:
                list = bean.getExchangeVip() == null ? null : bean.getExchangeVip().getLevelList();
                break;
        }
        if (list != null) {
            for (CoinExcChangeBean.LevelListBean level : list) {
                if (level != null) {
                    out.add(level);
                }
            }
        }
        return out;
    }

    /** The coins a level costs: the first-time price while the user has not used it. */
    static int priceOf(CoinExcChangeBean.LevelListBean level) {
        return level.getIsFirst() == 1 && level.getFirstCoins() > 0 ? level.getFirstCoins() : level.getCoins();
    }

    private void showLevels() {
        levelContainer.removeAllViews();
        Context context = levelContainer.getContext();
        if (levels.isEmpty()) {
            TextView empty = new TextView(context);
            empty.setText("暂无可兑换的项目");
            levelContainer.addView(empty);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < levels.size(); i++) {
            CoinExcChangeBean.LevelListBean level = levels.get(i);
            View row = inflater.inflate(R.layout.module_item_coin_exc_level, levelContainer, false);
            ((TextView) row.findViewById(R.id.coin_exc_level_name)).setText(level.getName());
            ((TextView) row.findViewById(R.id.coin_exc_level_price)).setText(priceOf(level) + "金币");
            int position = i;
            row.setOnClickListener(v -> onLevelClick(position));
            levelContainer.addView(row);
        }
    }

    private void onLevelClick(int position) {
        if (requesting || position < 0 || position >= levels.size()) {
            return;
        }
        CoinExcChangeBean.LevelListBean level = levels.get(position);
        UserAcctBean account = UserApi.instance().getLastAccount();
        if (account != null && account.getCoins() < priceOf(level)) {
            Toast.makeText(requireContext(), "金币不足", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(exchangeType));
        map.put("levelId", String.valueOf(level.getId()));
        StatTracker.getInstance().track(trace, "click", map);
        requesting = true;
        UserApi.instance().exchangeCoins(requireContext().getApplicationContext(), String.valueOf(exchangeType),
                String.valueOf(level.getId()), exchangeType, (code, message) -> {
                    if (code == 0) {
                        showSuccess();
                    } else {
                        showError(message == null ? "" : String.valueOf(message));
                    }
                });
    }

    private void showSuccess() {
        requesting = false;
        EventBus.getDefault().post(new RelieveReadTimeEvent(1));
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    private void showError(String msg) {
        requesting = false;
        EventBus.getDefault().post(new RelieveReadTimeEvent(2));
        if (isAdded() && msg.length() > 0) {
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
