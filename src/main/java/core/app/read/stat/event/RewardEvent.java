package core.app.read.stat.event;

/**
 * Posted on the event bus when the user was rewarded: the reward type (1 cash, 2 coins, 3 other)
 * and where the reward came from.
 */
public class RewardEvent {
    public final int rewardType;
    public final int source;

    public RewardEvent(int rewardType) {
        this(rewardType, 0);
    }

    public RewardEvent(int rewardType, int source) {
        this.rewardType = rewardType;
        this.source = source;
    }
}
