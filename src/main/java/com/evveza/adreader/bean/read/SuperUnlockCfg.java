package com.evveza.adreader.bean.read;

/**
 * Super unlock: unlocking many chapters at once after a reward video.
 */
public class SuperUnlockCfg {
    public int status;
    public int chapterCount;
    public int adCount;

    public int getStatus() {
        return status;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public int getAdCount() {
        return adCount;
    }
}
