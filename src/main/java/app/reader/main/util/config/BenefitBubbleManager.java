package app.reader.main.util.config;

import app.db.entity.UserSession;

/**
 * The bubble over the welfare tab: it shows while the tab is visible and the user has welfare
 * left to claim (the welfare dot).
 */
public class BenefitBubbleManager {
    private static final BenefitBubbleManager INSTANCE = new BenefitBubbleManager();
    private boolean benefitTabVisible;
    private boolean bubbleActive;
    private boolean dotEnabled;

    public static BenefitBubbleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        dotEnabled = UserSession.isBenefitDotEnabled();
    }

    public synchronized void setBenefitTabVisible(boolean visible) {
        benefitTabVisible = visible;
    }

    public synchronized boolean isBubbleShowing() {
        return benefitTabVisible && dotEnabled;
    }

    /** The bubble's queue of tips may run (its tab is the current one). */
    public synchronized void setBubbleActive(boolean active) {
        bubbleActive = active;
    }

    public synchronized boolean isBubbleActive() {
        return bubbleActive;
    }

    /** Permissions changed; the welfare state is read again. */
    public void onPermissionResult() {
        init();
    }
}
