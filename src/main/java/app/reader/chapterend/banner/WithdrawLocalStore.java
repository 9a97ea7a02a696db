/*
 * Saves the day's withdraw progress as JSON with the current date and an underscore in front. On
 * load, data saved on an earlier day, or data that cannot be parsed, is replaced by
 * WithdrawLocalData.newState(). Helper methods check whether every item has reached a given state
 * value and map an index 0 to 2 to one of three configured cash amounts.
 */
package app.reader.chapterend.banner;

import com.evveza.ad.reader.bean.WithdrawLocalData;
import com.evveza.common.YYUtils;
import com.evveza.common.database.YYSharedPreferences;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;
import com.evveza.common.util.Util;

import java.util.List;

import app.reader.bean.ReadAdStrategyCfg;
import app.reader.constants.JsonUtils;
import app.ad.core.AppContext;

public class WithdrawLocalStore {
    public static final String KEY_WITHDRAW_LOCAL = "reward_withdraw_local";

    public static WithdrawLocalData loadLocalData() {
        String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
        currDate = currDate + "_";
        String savedData = YYSharedPreferences.getSPDataValue(AppContext.getContext(), KEY_WITHDRAW_LOCAL, "");
        // With the empty default or a value missing today's prefix, the data from an earlier day
        // is dropped and a fresh state is returned.
        if (!"".equals(savedData) && savedData.contains(currDate)) {
            String realData = savedData.substring(currDate.length());
            try {
                // The JSON starts right after the date prefix; any exception while parsing falls
                // back to a fresh state.
                return JsonUtils.fromJson(realData, WithdrawLocalData.class);
            } catch (Exception e) {
                e.printStackTrace();
                return WithdrawLocalData.newState();
            }
        } else {
            return WithdrawLocalData.newState();
        }
    }

    public static void saveLocalData(final WithdrawLocalData localData) {
        // A null value is ignored and nothing is written.
        if (localData == null) return;
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.LOW) {
            @Override
            public void run() {
                // The object is serialized when the task runs, so changes made to it after this
                // call but before then are saved as well.
                String s = Util.Gson.toJson(localData);
                String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
                YYSharedPreferences.setSPDataValue(AppContext.getContext(), KEY_WITHDRAW_LOCAL, currDate + "_" + s);
            }
        });
    }

    /**
     * True only for a non-empty list in which every state is 3. For example, [3,3] gives true,
     * [3,2] gives false, and an empty or null list gives false.
     */
    public static boolean isAllFinished(List<WithdrawLocalData.ItemStatus> statusList) {
        if (statusList == null || statusList.isEmpty()) {
            return false;
        }
        boolean allFinished = true;
        for (WithdrawLocalData.ItemStatus itemStatus : statusList) {
            if (itemStatus.state != 3) {
                allFinished = false;
                break;
            }
        }
        return allFinished;
    }

    /**
     * True only for a non-empty list in which every state is at least 2. For example, [2,3] gives
     * true and [1,3] gives false.
     */
    public static boolean isAllAtLeastStage(List<WithdrawLocalData.ItemStatus> statusList) {
        if (statusList == null || statusList.isEmpty()) {
            return false;
        }
        boolean allFinished = true;
        for (WithdrawLocalData.ItemStatus itemStatus : statusList) {
            if (itemStatus.state < 2) {
                allFinished = false;
                break;
            }
        }
        return allFinished;
    }

    /**
     * Index 0, 1 and 2 map to cashOne, cashTwo and cashThree. Any other index, or a null config,
     * gives 0.
     */
    public static int getCfgValueByIndex(int index, ReadAdStrategyCfg withDrawCfg) {
        if (withDrawCfg == null) return 0;
        if (index == 0) {
            return withDrawCfg.cashOne;
        } else if (index == 1) {
            return withDrawCfg.cashTwo;
        } else if (index == 2) {
            return withDrawCfg.cashThree;
        }
        return 0;
    }
}
