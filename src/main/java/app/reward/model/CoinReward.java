/*
 * Gson-bound pair of a coins count and a times count.
 */
package app.reward.model;

import com.google.gson.annotations.SerializedName;

public class CoinReward {

    @SerializedName("coins")
    public int coins;

    @SerializedName("times")
    public int times;

}
