package com.evveza.adreader.bean.newUserRaffle;

/**
 * The result of a raffle draw: the prize and the user's cash after it.
 */
public class RaffleResult {
    public String prize;
    public UserStateBean userState;

    public String getPrize() {
        return prize;
    }

    public UserStateBean getUserState() {
        return userState;
    }

    public static class UserStateBean {
        public int cashAmount;
        public int times;

        public int getCashAmount() {
            return cashAmount;
        }

        public int getTimes() {
            return times;
        }
    }
}
