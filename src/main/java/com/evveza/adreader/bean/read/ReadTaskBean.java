package com.evveza.adreader.bean.read;

import java.util.List;
import app.core.module.base.page.model.ReadTimeTaskRecord;

/**
 * The read-time task: today's read minutes, the levels to reach and their coins.
 */
public class ReadTaskBean {
    public int actId;
    public int dailyReadAge;
    public List<ListBean> list;
    public ReadAgeBean readAge;
    public List<ReadTimeTaskRecord> taskList;

    public int getActId() {
        return actId;
    }

    public int getDailyReadAge() {
        return dailyReadAge;
    }

    public List<ListBean> getList() {
        return list;
    }

    public ReadAgeBean getReadAge() {
        return readAge;
    }

    public List<ReadTimeTaskRecord> getTaskList() {
        return taskList;
    }

    public static class ListBean {
        public int duration;
        public int coins;
        public int status;

        public int getDuration() {
            return duration;
        }

        public int getCoins() {
            return coins;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class ReadAgeBean {
        public int id;
        public int dailyReadAge;
        public String insertPageTitle;
        public List<ListBean> list;

        public int getId() {
            return id;
        }

        public int getDailyReadAge() {
            return dailyReadAge;
        }

        public String getInsertPageTitle() {
            return insertPageTitle;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            public int type;
            public int duration;
            public int coins;
            public int status;

            public int getType() {
                return type;
            }

            public int getDuration() {
                return duration;
            }

            public int getCoins() {
                return coins;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
