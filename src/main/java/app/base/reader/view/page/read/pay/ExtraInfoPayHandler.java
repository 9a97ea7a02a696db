package app.base.reader.view.page.read.pay;

import android.text.TextUtils;

import app.reader.page.controller.PayableChapter;

/**
 * A locked chapter whose server explains the lock itself (the chapter's extra info).
 */
public class ExtraInfoPayHandler extends PayHandler {
    @Override
    protected String message(PayableChapter chapter) {
        return TextUtils.isEmpty(chapter.extraInfo) ? "本章暂不可阅读" : chapter.extraInfo;
    }
}
