package app.base.reader.view.page.read.pay;

import app.reader.page.controller.PayableChapter;

/**
 * A paid chapter: bought with coins, or unlocked by a video unless that is closed.
 */
public class DefaultPayHandler extends PayHandler {
    @Override
    protected String message(PayableChapter chapter) {
        if (chapter.lockInfo != null) {
            return payData.isCloseVideoUnlocking() ? "本章需解锁后阅读" : "观看视频即可解锁本章";
        }
        return payData.isCloseVideoUnlocking() ? "本章为付费章节，购买后继续阅读"
                : "本章为付费章节，购买或观看视频后继续阅读";
    }
}
