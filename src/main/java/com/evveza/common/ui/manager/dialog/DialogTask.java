package com.evveza.common.ui.manager.dialog;

/**
 * A dialog waiting for its turn: the manager shows the task of the highest level (levelSuccess)
 * and tells the others why they lost (levelFailed: 0 outranked, 1 another dialog is showing).
 */
public abstract class DialogTask {

    private final int level;
    public DialogManager dialogManager;

    protected DialogTask(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public abstract void levelSuccess();

    public abstract void levelFailed(int reason);
}
