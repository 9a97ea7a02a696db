package com.evveza.adreader.bean.read;

/**
 * What the VIP-ended dialog of the reader shows.
 */
public class VipEndDlgBean implements java.io.Serializable {
    public int bookId;
    public int chapterId;
    public int dialogType;

    public int getBookId() {
        return bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getDialogType() {
        return dialogType;
    }
}
