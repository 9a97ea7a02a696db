package ad.view.reward;

/**
 * Adds a query for whether a reward was earned.
 */
public interface RewardVideoListener extends RewardAdListener {

    /**
     * @return whether have reward
     */
    boolean hasReward();
}
