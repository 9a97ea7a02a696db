/*
 * Records which screen positions have been shown on the current day, using ScreenReadTimeConf's
 * day string and position list. checkNotExposed reports whether a position is still unused today,
 * and saveExposedPosition records a position. Both first compare the stored day with today's
 * yyyy-MM-dd date.
 */
package app.conf;

import android.text.TextUtils;

import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;

import app.base.service.ServiceLocator;

import java.util.List;

public final class ScreenReadTimeUtil {

    /**
     * 保存  插屏阅读时长 曝光的下标
     */
    public static void saveExposedPosition(int screenPos) {
        ScreenReadTimeConf conf = ServiceLocator.locator.getService(ScreenReadTimeConf.class);
        String exposeDay = conf.getDay();

        String todayDate = YYUtils.getCurrDate("yyyy-MM-dd");
        YYLog.logE("ScreenReadTime", "【插屏阅读时长】当前曝光日期 : " + exposeDay + "   今日日期 ：" + todayDate);
        List<Integer> exposeListData = conf.getShowList();
        // When the stored day is missing or differs, today's date is stored and the position is
        // appended to the list as loaded, without a duplicate check.
        if (TextUtils.isEmpty(exposeDay) || !exposeDay.equals(todayDate)) {
            conf.setDay(todayDate);
            exposeListData.add(screenPos);
            conf.setShowList(exposeListData);
        } else {
            // On the same day, a position already in the list is only logged and not added, so it
            // is stored once for that day.
            if (exposeListData.contains(screenPos)) {
                YYLog.logE("ScreenReadTime", " saveShow 存储曝光下标 包含当前下标  不可能 ------ " + screenPos);
            } else {
                exposeListData.add(screenPos);
            }
            conf.setShowList(exposeListData);
        }
    }

    /**
     * 检查 插屏阅读时长 要曝光 的下标 是否曝光过
     */
    public static boolean checkNotExposed(int screenPos) {
        ScreenReadTimeConf conf = ServiceLocator.locator.getService(ScreenReadTimeConf.class);
        String exposeDay = conf.getDay();
        String todayDate = YYUtils.getCurrDate("yyyy-MM-dd");
        YYLog.logE("ScreenReadTime", "【插屏阅读时长】当前曝光日期 : " + exposeDay + "   今日日期 ：" + todayDate);
        List<Integer> exposeListData = conf.getShowList();
        if (TextUtils.isEmpty(exposeDay) || !exposeDay.equals(todayDate)) {
            conf.setDay(todayDate);
            // On a day change the list is cleared and the new day is stored before returning true,
            // so the earlier day's positions no longer block any position.
            exposeListData.clear();
            conf.setShowList(exposeListData);
            YYLog.logE("ScreenReadTime", "【插屏阅读时长】 没有日期 或者 日期不同 重置 " +exposeDay + "   今日日期 ：" + todayDate);
            return true;
        } else {
            YYLog.logE("ScreenReadTime", "【插屏阅读时长】 当前下标 : " + screenPos);
            for (int i = 0; i < exposeListData.size(); i++) {
                YYLog.logE("ScreenReadTime", "【插屏阅读时长】  曝光过的集合 : " + exposeListData.get(i));
            }
            // contains boxes screenPos to an Integer and compares by value.
            return !exposeListData.contains(screenPos);
        }
    }
}
