/*
 * Shows a short reward-success toast with the application context, posted through YYHandler's
 * runOnUi so the toast is made on the UI thread.
 */
package app.ad.reward2;

import android.widget.Toast;

import com.evveza.common.YYHandler;

import app.ad.core.AppContext;
import ad.manager.AdManager;

public class RewardToast {

	public static void showRewardToast() {
		YYHandler.getInstance().runOnUi(() -> {
			Toast.makeText(AppContext.getContext(), "观看成功，奖励已下发", Toast.LENGTH_SHORT).show();
		});
		AdManager.getInstance().getPlatConfig().isDebug();
	}
}
