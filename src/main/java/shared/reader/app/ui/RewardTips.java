package shared.reader.app.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * The short notice after a reward was granted: the amount, and what it is by reward type
 * (1 coins, 2 cash, other types as the amount says).
 */
public final class RewardTips {
    private RewardTips() {
    }

    public static void show(Context context, String amountDesc, int rewardType, int times) {
        String unit = rewardType == 1 ? "金币" : rewardType == 2 ? "元" : "";
        String text = "恭喜获得" + amountDesc + unit + (times > 1 ? " x" + times : "");
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
