package welfare.callback;

import com.evveza.ad.reader.view.RewardWithdrawItem;

/**
 * 奖励提现回调
 */
public interface RewardWithdrawListener {
    /**
     * @param item 提现入口项
     */
    void onWithdraw(RewardWithdrawItem item);
}
