/*
 * Plain holder pairing an unlock timestamp with a flag for showing an ad.
 */
package chapterend.unlock;

public class UnlockState {
    public long unlockTime;              // 解锁时间
    public boolean showAd;               // 是否展示广告

    public UnlockState(long unlockTime, boolean showAd) {
        this.unlockTime = unlockTime;
        this.showAd = showAd;
    }

}
