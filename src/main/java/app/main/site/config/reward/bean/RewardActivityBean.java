package app.main.site.config.reward.bean;

/**
 * A reward activity of the reading award: its id and its extra JSON (what the award popup shows).
 */
public class RewardActivityBean {
    public int id;
    public String extra;

    public String getExtra() {
        return extra;
    }
}
