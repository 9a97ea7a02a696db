package com.evveza.adreader.bean.cash;

import java.util.List;

/**
 * The levels of the video task (the style extra and the task extra share this shape).
 */
public class TaskVideoStyleDTO {
    public List<LevelListBean> list;

    public List<LevelListBean> getList() {
        return list;
    }
}
