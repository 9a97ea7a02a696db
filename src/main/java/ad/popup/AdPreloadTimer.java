package ad.popup;

import ad.manager.AdManager;

/**
 * Accumulates background time only while playback is active.
 */
public class AdPreloadTimer {


    public static AdPreloadTimer INSTANCE = new AdPreloadTimer();

    private AdPreloadTimer() {
    }

    public static AdPreloadTimer getInstance() {
        return INSTANCE;
    }

    /**
     * 是否正在播放
     */
    private boolean playing = false;

    /**
     * 累积的暂停时长
     */
    private long pauseTime = 0;


    /**
     * 重置播放状态和暂停时长
     */
    public void reset() {
        playing = false;
        pauseTime = 0;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    /**
     * 累加在后台停留的时长
     *
     * @param timeOfBackground 切入后台的时间戳
     * @param needSplash       回到前台时是否需要展示开屏
     */
    public void accumulatePauseTime(long timeOfBackground, boolean needSplash) {
        // These log strings are built but never output.
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String s = "timeOfBackground: " + timeOfBackground + " needSplash：" + needSplash;
        }
        // 未播放时不累加时长
        if (!playing) return;
        // With a splash, 3000 ms is added. For example, backgrounding 10000 ms ago adds 13000 ms,
        // versus 10000 ms without a splash.
        if (needSplash) {
            // 需要开屏时额外加三秒
            pauseTime += System.currentTimeMillis() - timeOfBackground + 3000;
        } else {
            pauseTime += System.currentTimeMillis() - timeOfBackground;
        }
        if (AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            String s = "pauseTime: " + pauseTime;
        }
    }

    /**
     * Clearing playing stops accumulation but keeps pauseTime; only reset zeroes it.
     */
    public void setPlaying(boolean isPlaying) {
        this.playing = isPlaying;
    }

    /** The reward/pop loaders' name for reset(): stops counting and zeroes the paused time. */
    public void stop() {
        reset();
    }

    /** The reward loaders' name for getPauseTime(). */
    public long getPausedTime() {
        return getPauseTime();
    }

    /** The reward loaders' name for setPlaying(boolean). */
    public void setCounting(boolean counting) {
        setPlaying(counting);
    }
}
