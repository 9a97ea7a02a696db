package com.evveza.adreader.bean.app;

import java.util.List;

/**
 * How often each popup was shown, per day.
 */
public class DialogInfo {

    private List<DialogListBean> dialogList;

    public List<DialogListBean> getDialogList() {
        return dialogList;
    }

    public void setDialogList(List<DialogListBean> dialogList) {
        this.dialogList = dialogList;
    }

    public static class DialogListBean {
        private int id;
        private int count;
        private String date;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
