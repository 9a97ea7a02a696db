package app.base.reader.view.page.read.pay;

import app.reader.page.controller.PayableChapter;

/**
 * A chapter of a super unlock: one unlock opens the following chapters too.
 */
public class SuperUnlockPayHandler extends PayHandler {
    @Override
    protected String message(PayableChapter chapter) {
        return "超级解锁：解锁一次即可连续阅读后续章节";
    }
}
