package com.evveza.adreader.bean.newUserRaffle;

/**
 * The result of a raffle draw: the prize and the user's cash after it.
 */
public class RaffleResult {
    public PrizeBean prize;
    public UserStateBean userState;

    public PrizeBean getPrize() {
        return prize;
    }

    /** The prize drawn: its name (as on the raffle board) and its description. */
    public static class PrizeBean {
        public String name;
        public String de;

        public String getName() {
            return name;
        }

        public String getDe() {
            return de;
        }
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
