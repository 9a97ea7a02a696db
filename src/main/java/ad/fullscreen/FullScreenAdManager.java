package ad.fullscreen;

import com.google.gson.Gson;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;

import app.ad.config.bean.TreasureBoxCfg;
import app.ad.core.AppContext;
import ad.local.store.AdLocalStore;
import ad.manager.AdManager;

/**
 * Gates the full-screen ad by daily count, reading time since app start of day and a price floor.
 */
public class FullScreenAdManager {

    private static final FullScreenAdManager instance = new FullScreenAdManager();
    private TreasureBoxCfg touchCfg;

    public static FullScreenAdManager getInstance() {
        return instance;
    }

    /**
     * Always stamps today's date on the returned record, even one loaded from storage.
     */
    private FullScreenClickInfo getRecord() {
        FullScreenClickInfo clickInfo = AdLocalStore.getWabaoTouchInfoNew();
        if (clickInfo == null) {
            clickInfo = new FullScreenClickInfo();
        }
        clickInfo.date = YYUtils.getSimpleDate();
        return clickInfo;
    }

    /**
     * Stores the current reading duration as the show time, so the next interval is measured from
     * here.
     */
    public void recordShow() {
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
        }
        FullScreenClickInfo record = getRecord();
        // 记录点击时刻的阅读时长
        int currentReadDuration = AppContext.getReadDuration();
        record.lastClickTime = currentReadDuration;
        // 增加今日点击次数
        record.dailyCount++;
        saveRecord(record);
    }

    /**
     * 检查是否应该显示全屏广告。
     * @param maxEcpm 最高价格
     * @return 是否允许展示全屏
     */
    public boolean shouldShow(int maxEcpm) {
        if (touchCfg == null) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            }
            return false;
        }

        // Read durations are in seconds while firstReadTime and nonFirstReadTime are multiplied by
        // 60, so they are minutes.
        FullScreenClickInfo clickInfo = getRecord();
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String message = "当日次数：" + clickInfo.dailyCount + " 配置次数：" + touchCfg.timeLimit;
        }
        if (clickInfo.dailyCount >= touchCfg.timeLimit) {
            YYLog.logD("WaBaoFullScreen", "超过全屏次数");
            return false;
        }
        int lastClickTime = clickInfo.lastClickTime;
        int readDuration= AppContext.getReadDuration();
        int currentReadDuration = readDuration - lastClickTime;
        YYLog.logD("WaBaoFullScreen", "当日阅读时长：" + readDuration + " 首次阅读时长：" + touchCfg.firstReadTime * 60);
        // Example: firstReadTime 5 needs readDuration of at least 300 seconds before the first
        // show.
        if (readDuration < touchCfg.firstReadTime * 60) {
            YYLog.logD("WaBaoFullScreen", "不满足首次阅读时长");
            return false;
        }
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String message = "上次点击时间: " + lastClickTime + " 当日阅读时长: " + readDuration + " 时间间隔: " +
                    currentReadDuration + " 配置的时间间隔: " + touchCfg.nonFirstReadTime * 60;
        }
        // lastClickTime 0 means no show recorded yet, so the interval check is skipped.
        if (lastClickTime != 0 && currentReadDuration < touchCfg.nonFirstReadTime * 60) {
            YYLog.logD("WaBaoFullScreen", "不满足时间间隔");
            return false;
        }
        // The price floor is inclusive: maxEcpm equal to the configured ecpm is accepted.
        if (maxEcpm >= touchCfg.ecpm) {
            if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
                String message = "排价格大于服务器配置价格，排序价格: " + maxEcpm +
                        " 配置价格: " + touchCfg.ecpm;
            }
            return true;
        }
        return false;
    }

    /**
     * 保存点击记录。
     */
    public void saveRecord(FullScreenClickInfo clickInfoBean) {
        AdLocalStore.saveWabaoTouchInfoNew(clickInfoBean);
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String message = "挖包全屏数据保存:" + new Gson().toJson(clickInfoBean);
        }
    }

    /**
     * 设置广告触达配置。
     * @param touchCfg 新的配置
     */
    public void setTouchCfg(TreasureBoxCfg touchCfg) {
        this.touchCfg = touchCfg;
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String message = "获取挖宝全屏配置:" + new Gson().toJson(touchCfg);
        }
    }
}
